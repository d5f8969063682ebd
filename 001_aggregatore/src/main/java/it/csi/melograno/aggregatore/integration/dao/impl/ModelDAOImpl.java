/*
 * Reads and writes model rows of the configured table, building SQL through the base class over
 * the ModelAlias columns. getId turns the user, template code and progressive number into an AND
 * filter and delegates to the base lookup. lookup expects exactly one matching row, while find
 * returns every match. insert draws a new key from the sequence and writes it into the caller's
 * map before building the statement, so the returned id and the stored MODEL_ID are the same
 * value.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.ModelDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.ModelAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.ModelRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.ModelRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class ModelDAOImpl extends AggregatoreDAO implements ModelDAO {
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * it.csi.melograno.aggregatore.integration.dao.ModelDAO#getId(java.lang.String
	 * , java.lang.String, java.lang.Integer)
	 */
	@Override
	public Id getId(String userId, String templateCode, Integer modelProgr) throws AggregatoreDAOException {

		if (logger.isDebugEnabled()) {
			logger.debug("[ModelDAOImpl::getId] BEGIN (userId:"+userId+", templateCode:"+templateCode+", modelProg:"+modelProgr+")]");
		}

		// The base getId reads MODEL_ID, the single alias here, from the one row matching all
		// three key columns.
		TableAlias[] idAlias = new TableAlias[] { ModelAlias.MODEL_ID };
		Map<TableAlias, Object> keyValue = new HashMap<TableAlias, Object>();
		keyValue.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
		keyValue.put(ModelAlias.MODEL_PROGR, modelProgr);
		keyValue.put(ModelAlias.USER_ID, userId);

		if (logger.isDebugEnabled()) {
			logger.debug("[ModelDAOImpl::getId] END");
		}

		return getId(idAlias, keyValue);
	}

	/**
	 * @see it.csi.melograno.aggregatore.integration.dao.ModelDAO#lookup(java.util.Map)
	 */
	@Override
	public ModelRow lookup(Map<TableAlias, Object> filters) throws AggregatoreDAOException {

		if (logger.isDebugEnabled()) {
			logger.debug("[ModelDAOImpl::lookup] BEGIN (filters:"+filters+")]");
		}
		
		// A null map fails when its keySet is read; an empty map selects the whole table, which
		// succeeds only if the table holds exactly one row.
		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		ModelRow row = null;
		
		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		// Spring's queryForObject throws this exception for no rows as well as for several, so a
		// missing model also ends here.
		try {
			row = (ModelRow) namedJdbcTemplate.queryForObject(query.toString(), params, new ModelRowMapper());
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException("ModelDAO Numero di risultati della lookup maggiore di 1.",x);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("[ModelDAOImpl::lookup] END");
		}

		return row;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * it.csi.melograno.aggregatore.integration.dao.ModelDAO#find(java.util.Map)
	 */
	@Override
	public List<ModelRow> find(Map<TableAlias, Object> filters) {

		if (logger.isDebugEnabled()) {
			logger.debug("[ModelDAOImpl::find] BEGIN (filters:" + filters + ")] ");
		}

		// An empty filter map returns every row; when nothing matches, the result is an empty
		// list.
		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();

		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		List<ModelRow> list = namedJdbcTemplate.query(query.toString(), params, new ModelRowMapper());

		if (logger.isDebugEnabled()) {
			logger.debug("[ModelDAOImpl::find] END");
		}
		
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * it.csi.melograno.aggregatore.integration.dao.ModelDAO#insert(java.util.Map)
	 */
	@Override
	public Integer insert(Map<TableAlias, Object> model) {

		if (logger.isDebugEnabled()) {
			logger.debug("[ModelDAOImpl::insert(model:...)] BEGIN");
		}

		// Each call consumes one sequence value, even if the insert later fails. The caller's map
		// is changed: MODEL_ID is put into it, replacing any value already there.
		Integer id = sequence.nextIntValue();
		model.put(ModelAlias.MODEL_ID, id);

		// The columns and the VALUES items are both rendered from model.keySet() of the same
		// unchanged map, so they line up position by position.
		StringBuffer query = buildInsert(new StringBuffer(), model.keySet());
		query = appendValuesClause(query, model);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		params.addValue(TemplateAlias.TEMPLATE_ID.fieldName(), id);

		for (TableAlias field : model.keySet()) {
			params.addValue(field.fieldName(), model.get(field));
		}

		namedJdbcTemplate.update(query.toString(), params);

		if (logger.isDebugEnabled()) {
			logger.debug("[ModelDAOImpl::insert(model:...)] END");
		}
		
		// The generated key is returned so callers can refer to the new row without querying
		// again.
		return id;
	}

	@Override
	protected TableAlias[] getTableAlias() {
		return ModelAlias.values();
	}
}
