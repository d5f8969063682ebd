/*
 * Data access for sub-model rows, built on the base class's query helpers. getId resolves a
 * sub-model id from a four-column key, lookup and find run AND-joined filter selects for one or
 * many rows, and insert writes a new row. Filters and new rows travel as maps from column alias to
 * value, and each value is bound as a named parameter under its alias's field name. getTableAlias
 * supplies the column set the base class uses to build select and insert statements.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.SubModelDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.SubModelAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.SubModelRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.SubModelRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class SubModelDAOImpl extends AggregatoreDAO implements SubModelDAO {

	private static final String CLASS_NAME = "SubModelDAOImpl";


	/*
	 * (non-Javadoc)
	 *
	 * @see it.csi.melograno.aggregatore.integration.dao.SubModelDAO#getId(java
	 * .lang.String, java.lang.String, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public Id getId(String userId, String templateCode, Integer modelId,
			Integer modelProgr) throws AggregatoreDAOException {
		final String logprefix = "[" + CLASS_NAME + "::getId(userId:"
				+ userId + ", templateCode:" + templateCode + ", modelProg:" + modelProgr + ")] ";
		logger.debug(logprefix + "BEGIN");

		// Only the sub-model id column is requested. The four entries below together form the
		// lookup key, and a null argument is put into the map as it stands.
		TableAlias[] idAlias = { SubModelAlias.SUBMODEL_ID };
		Map<TableAlias, Object> keyValue = new HashMap<TableAlias, Object>();
		keyValue.put(SubModelAlias.MODEL_ID, modelId);
		keyValue.put(SubModelAlias.TEMPLATE_CODE_FK, templateCode);
		keyValue.put(SubModelAlias.MODEL_PROGR, modelProgr);
		keyValue.put(SubModelAlias.USER_ID, userId);

		logger.debug(logprefix + "END");
		return getId(idAlias, keyValue);
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.SubModelDAO#lookup(java.util.Map)
	 */
	@Override
	public SubModelRow lookup(Map<TableAlias, Object> filters) throws AggregatoreDAOException {

		final String    logprefix    = "[" + CLASS_NAME + "::lookup" +
		    "(filters:" + filters + ")] ";
		    logger.debug(logprefix + "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		SubModelRow row = null;
		// Binding under fieldName() must match the placeholder names that appendWhereClausesInAnd
		// writes for the same keys.
		for (TableAlias field : filters.keySet())
		    params.addValue(field.fieldName(), filters.get(field));

		try {
			// An empty result raises EmptyResultDataAccessException, which extends the caught
			// type, so no match and several matches both end in AggregatoreDAOException.
			row = (SubModelRow) namedJdbcTemplate.queryForObject(query.toString(), params,
					new SubModelRowMapper());
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException(
					"SubModelDAO Numero di risultati della lookup maggiore di 1.",
					x);
		}

		logger.debug(logprefix + "END");
		return row;
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.SubModelDAO#find(java.util.Map)
	 */
	@Override
	public List<SubModelRow> find(Map<TableAlias, Object> filters) {
		final String    logprefix    = "[" + CLASS_NAME + "::find" +
		    "(filters:" + filters + ")] ";
		    logger.debug(logprefix + "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		for (TableAlias field : filters.keySet())
		    params.addValue(field.fieldName(), filters.get(field));

		// Unlike lookup, query returns every matching row, or an empty list when nothing matches,
		// so no size check is needed here.
		List<SubModelRow> list = namedJdbcTemplate.query(query.toString(), params,
				new SubModelRowMapper());

		logger.debug(logprefix + "END");
		return list;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * it.csi.melograno.aggregatore.integration.dao.SubModelDAO#insert(java.
	 * util.Map)
	 */
	@Override
	public Integer insert(Map<TableAlias, Object> model) {
		final String logprefix = "[" + CLASS_NAME + "::insert(model:...)] ";
		logger.debug(logprefix + "BEGIN");
		// The new id is drawn from the sequence before the statement is built and is put into the
		// caller's map. The id column therefore appears in the insert, and the caller's map still
		// holds the id after the call.
		Integer id = sequence.nextIntValue();
		model.put(SubModelAlias.SUBMODEL_ID, id);
		StringBuffer query = buildInsert(new StringBuffer(), model.keySet());
		query = appendValuesClause(query, model);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		params.addValue(TemplateAlias.TEMPLATE_ID.fieldName(), id);
		for (TableAlias field : model.keySet())
		    params.addValue(field.fieldName(), model.get(field));
		namedJdbcTemplate.update(query.toString(), params);
		logger.debug(logprefix + "END");
		return id;
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.impl.AggregatoreDAO#getTableAlias()
	 */
	@Override
	protected TableAlias[] getTableAlias() {
		return SubModelAlias.values();
	}

}
