/*
 * Looks up, finds and inserts model-index rows of the configured table, over the ModelIndexAlias
 * columns, with filters joined by AND and bound under each alias's fieldName(). Unlike
 * ModelDAOImpl, insert draws no key from a sequence. The caller's map must already hold every
 * column to write, and nothing is returned. Debug messages embed the whole argument map.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.ModelIndexDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.ModelIndexAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.ModelIndexRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.ModelIndexRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;

import java.util.List;
import java.util.Map;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class ModelIndexDAOImpl extends AggregatoreDAO implements ModelIndexDAO {
	private static final String CLASS_NAME = "ModelIndexDAOImpl";
	
	@Override
	public ModelIndexRow lookup(Map<TableAlias, Object> filters) throws AggregatoreDAOException {
		
		// The prefix, including the map's toString(), is built on every call whether or not debug
		// logging is on.
		String logprefix = "[ModelIndexDAOImpl::lookup(filters:"+filters+")] ";
		logger.debug(logprefix+ "BEGIN");
		
		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();

		ModelIndexRow modelIndex = null;
		
		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		// No matching row also raises IncorrectResultSizeDataAccessException in Spring, so a
		// missing entry becomes AggregatoreDAOException as well.
		try {
			modelIndex = (ModelIndexRow) namedJdbcTemplate.queryForObject(query.toString(), params, new ModelIndexRowMapper());
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException("ModelIndex Numero di risultati della lookup maggiore di 1.",x);
		}
		
		logger.debug(logprefix + "END");
		
		return modelIndex;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see it.csi.melograno.aggregatore.integration.dao.ModelIndexDAO#find(java.util.Map)
	 */
	@Override
	public List<ModelIndexRow> find(Map<TableAlias, Object> filters) {
		
		String logprefix = "[ModelIndexDAOImpl::find(filters:"+filters+")] ";
		logger.debug(logprefix+ "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		// An empty filter map returns every row, and a null one fails at keySet.
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();

		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		List<ModelIndexRow> list = namedJdbcTemplate.query(query.toString(), params, new ModelIndexRowMapper());

		logger.debug(logprefix+ "END");
		
		return list;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see it.csi.melograno.aggregatore.integration.dao.ModelIndexDAO#insert(java.util.Map)
	 */
	@Override
	public void insert(Map<TableAlias, Object> modelIndex) {

		String logprefix = "[ModelIndexDAOImpl::insert(modelIndex:"+modelIndex+")] ";
		logger.debug(logprefix+ "BEGIN");
		// The column list and the VALUES list are both produced from modelIndex.keySet(). An empty
		// map yields "INSERT INTO t( )  VALUES ()", which is not valid SQL.
		StringBuffer query = buildInsert(new StringBuffer(), modelIndex.keySet());
		query = appendValuesClause(query, modelIndex);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();

		for (TableAlias field : modelIndex.keySet()) {
			params.addValue(field.fieldName(), modelIndex.get(field));
		}

		// The affected-row count the template returns is not used.
		namedJdbcTemplate.update(query.toString(), params);

		logger.debug(logprefix+ "END");
	}

	@Override
	protected TableAlias[] getTableAlias() {
		return ModelIndexAlias.values();
	}
}
