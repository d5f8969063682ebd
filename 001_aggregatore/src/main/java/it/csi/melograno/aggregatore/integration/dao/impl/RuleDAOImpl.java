/*
 * Reads one rule row through the base class's query builders. lookup turns a map of column aliases
 * and values into a select whose conditions are joined with AND, binds each value under its
 * alias's field name, and maps the single result with RuleRowMapper. getTableAlias tells the base
 * class which column set belongs to this table.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.RuleDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.RuleAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.RuleRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.RuleRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;

import java.util.Map;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class RuleDAOImpl extends AggregatoreDAO implements RuleDAO {

	private static final String CLASS_NAME        = "RuleDAOImpl";

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.RuleDAO#lookup(java.util.Map)
	 */
	@Override
	public RuleRow lookup(Map<TableAlias, Object> filters) throws AggregatoreDAOException {

		final String    logprefix    = "[" + CLASS_NAME + "::lookup" +
		    "(filters:" + filters + ")] ";
		    logger.debug(logprefix + "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		RuleRow row = null;
		// Each filter is bound under fieldName(), so every placeholder that
		// appendWhereClausesInAnd writes for a key needs a value bound here under that same name.
		for (TableAlias field : filters.keySet())
		    params.addValue(field.fieldName(), filters.get(field));

		try {
			// queryForObject demands exactly one row. An empty result raises
			// EmptyResultDataAccessException, which is a subclass of the caught type, so no match
			// is reported through the same exception as several matches.
			row = (RuleRow) namedJdbcTemplate.queryForObject(query.toString(), params,
					new RuleRowMapper());
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException(
					"RuleDao Numero di risultati della lookup maggiore di 1.",
					x);
		}

		logger.debug(logprefix + "END");
		return row;
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.impl.AggregatoreDAO#getTableAlias()
	 */
	@Override
	protected TableAlias[] getTableAlias() {
		return RuleAlias.values();
	}

}
