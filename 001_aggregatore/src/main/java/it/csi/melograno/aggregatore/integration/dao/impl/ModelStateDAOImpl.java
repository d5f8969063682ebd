/*
 * Reads model-state rows of the configured table. lookup returns the single row matching an AND of
 * the filter map, and find returns all matching rows; both select every ModelStateAlias column.
 * The filter values are bound as named parameters under each alias's fieldName(). FormDAOImpl
 * joins on the same ModelStateAlias.MODEL_STATE column.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.ModelStateDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.ModelStateAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.ModelStateRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.ModelStateRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;

import java.util.List;
import java.util.Map;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class ModelStateDAOImpl extends AggregatoreDAO implements ModelStateDAO {
	private static final String CLASS_NAME = "ModelStateDAOImpl"; 
	
	@Override
	public ModelStateRow lookup(Map<TableAlias, Object> filters) throws AggregatoreDAOException {

		// The prefix embeds the filters' toString() and is built on every call.
		String logprefix = "[ModelStateDAOImpl::lookup(filters:"+filters+")] ";
		logger.debug(logprefix+ "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();

		ModelStateRow modelState = null;
		
		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		// Both zero and multiple matching rows raise this Spring exception and are rethrown as
		// AggregatoreDAOException.
		try {
			modelState = (ModelStateRow) namedJdbcTemplate.queryForObject(query.toString(), params, new ModelStateRowMapper());
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException("ModelStateDAO Numero di risultati della lookup maggiore di 1.",x);
		}
		
		logger.debug(logprefix + "END");

		return modelState;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see it.csi.melograno.aggregatore.integration.dao.ModelStateDAO#find(java.util.Map)
	 */
	@Override
	public List<ModelStateRow> find(Map<TableAlias, Object> filters) {

		String logprefix = "[ModelStateDAOImpl::find(filters:"+filters+")] ";
		logger.debug(logprefix+ "BEGIN");

		// An empty map selects the whole table; a null map fails when its keySet is read.
		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();

		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		List<ModelStateRow> list = namedJdbcTemplate.query(query.toString(), params, new ModelStateRowMapper());

		logger.debug(logprefix +"END");
		
		return list;
	}

	/**
	 * These aliases make up the column list and the row layout that ModelStateRowMapper receives.
	 */
	@Override
	protected TableAlias[] getTableAlias() {
		return ModelStateAlias.values();
	}

}
