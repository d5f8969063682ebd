/*
 * Data access for template index rows through the base class's SQL builders. getId resolves an
 * index id from a template id and an XPath id, lookup and find run AND-joined filter selects for
 * one or many rows, findIn selects rows by a collection of index ids, and insert adds a row with a
 * sequence id. Values travel as maps from column alias to value and are bound as named parameters
 * under each alias's field name. getTableAlias supplies the column set used to build each
 * statement.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.TemplateIndexDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateIndexAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateIndexRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.TemplateIndexRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class TemplateIndexDAOImpl extends AggregatoreDAO implements TemplateIndexDAO{

	private static final String CLASS_NAME        = "TemplateIndexDAOImpl";

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.TemplateIndexDAO#getId(java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public Id getId(Integer templateId, Integer xpathId)
			throws AggregatoreDAOException {
		final String    logprefix    = "[" + CLASS_NAME + "::getId" +
		    "(templateId:" + templateId + ", xpathId:" + xpathId + ")] ";
		    logger.debug(logprefix + "BEGIN");

		// The key is the pair of template foreign key and XPath id; only the index id column is
		// requested from the base class getId.
		TableAlias[] idAlias = { TemplateIndexAlias.INDEX_ID };
		Map<TableAlias,Object> keyValue = new HashMap<TableAlias, Object>();
		keyValue.put(TemplateIndexAlias.TEMPLATE_FK, templateId);
		keyValue.put(TemplateIndexAlias.XPATH_ID, xpathId);

		logger.debug(logprefix + "END");
		return getId(idAlias, keyValue);
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.TemplateIndexDAO#lookup(java.util.Map)
	 */
	@Override
	public TemplateIndexRow lookup(Map<TableAlias, Object> filters) throws AggregatoreDAOException {

		final String    logprefix    = "[" + CLASS_NAME + "::lookup" +
		    "(filters:" + filters + ")] ";
		    logger.debug(logprefix + "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		TemplateIndexRow row = null;
		// Each value bound under fieldName() must meet the placeholder that
		// appendWhereClausesInAnd writes for the same key.
		for (TableAlias field : filters.keySet())
		    params.addValue(field.fieldName(), filters.get(field));

		try {
			// queryForObject requires exactly one row. An empty result throws
			// EmptyResultDataAccessException, a subclass of the caught type, so it is reported the
			// same way as several rows.
			row = (TemplateIndexRow) namedJdbcTemplate.queryForObject(query.toString(), params,
					new TemplateIndexRowMapper());
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException(
					"TemplateIndexDAO Numero di risultati della lookup maggiore di 1.",
					x);
		}

		logger.debug(logprefix + "END");
		return row;
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.TemplateIndexDAO#find(java.util.Map)
	 */
	@Override
	public List<TemplateIndexRow> find(Map<TableAlias, Object> filters) {
		final String    logprefix    = "[" + CLASS_NAME + "::lookup" +
		    "(filters:" + filters + ")] ";
		    logger.debug(logprefix + "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		for (TableAlias field : filters.keySet())
		    params.addValue(field.fieldName(), filters.get(field));

		// query returns all matching rows, or an empty list, so no size check follows.
		List<TemplateIndexRow> list = namedJdbcTemplate.query(query.toString(), params, new TemplateIndexRowMapper());

		logger.debug(logprefix + "END");
		return list;
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.TemplateIndexDAO#findIn(it.csi.melograno.aggregatore.integration.dao.alias.TableAlias, java.util.Collection)
	 */
	@Override
	public List<TemplateIndexRow> findIn(TableAlias idAlias, Collection<Id> idList) {
		final String    logprefix    = "[" + CLASS_NAME + "::findIn" +
		    "(idAlias:..., idList:" + idList + ")] ";
		    logger.debug(logprefix + "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		// The in-list is built on INDEX_ID and no parameters are bound afterwards, so
		// appendWhereInIdList has to write the id values into the SQL text itself.
		query = appendWhereInIdList(query, TemplateIndexAlias.INDEX_ID, idList);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();

		List<TemplateIndexRow> list = namedJdbcTemplate.query(query.toString(), params, new TemplateIndexRowMapper());

		logger.debug(logprefix + "END");
		return list;
	}

	@Override
	public Integer insert(Map<TableAlias, Object> templateIndex) {
		final String    logprefix    = "[" + CLASS_NAME + "::insert" +
		    "(templateIndex:" + templateIndex + ")] ";
		    logger.debug(logprefix + "BEGIN");

		// The sequence id is put into the caller's map before buildInsert reads its keys. The
		// index id column is therefore part of the insert, and the caller's map holds the id after
		// the call.
		Integer id = sequence.nextIntValue();
		templateIndex.put(TemplateIndexAlias.INDEX_ID, id);

		StringBuffer query = buildInsert(new StringBuffer(), templateIndex.keySet());
		query = appendValuesClause(query, templateIndex);
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		// The id is bound here and again by the loop below, because it is now a map entry under
		// the same name.
		params.addValue(TemplateIndexAlias.INDEX_ID.fieldName(), id);
		for (TableAlias field : templateIndex.keySet())
			params.addValue(field.fieldName(), templateIndex.get(field));
		namedJdbcTemplate.update(query.toString(), params);

		logger.debug(logprefix + "END");
		return id;
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.impl.AggregatoreDAO#getTableAlias()
	 */
	@Override
	protected TableAlias[] getTableAlias() {
		return TemplateIndexAlias.values();
	}

}
