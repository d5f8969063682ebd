/*
 * Data access for template rows on top of the base class's SQL builders. Templates are read by
 * code (id, single row, split flag), searched with AND-joined filters plus an optional validity
 * date, inserted with a sequence id, and updated or deleted by code. Each statement uses the alias
 * set from getTableAlias and binds values as named parameters under each alias's field name. The
 * find overload without a date passes null, so no date condition is added.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.TemplateDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.TemplateRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;
import it.csi.melograno.aggregatore.util.Constants;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class TemplateDAOImpl extends AggregatoreDAO implements TemplateDAO {

	private static final String CLASS_NAME = "TemplateDAOImpl";
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * it.csi.melograno.aggregatore.integration.dao.TemplateDAO#getId(java.
	 * lang.String)
	 */
	@Override
	public Id getId(String templateCode) throws AggregatoreDAOException {
		final String logprefix = "[" + CLASS_NAME + "::getId(templateCode:" + templateCode + ")] ";
		logger.debug(logprefix + "BEGIN");
		
		// Only the id column is selected where the template code matches; resolving it and the
		// rules on the result are left to the base class getId.
		TableAlias[] idAlias = { TemplateAlias.TEMPLATE_ID };
		Map<TableAlias,Object> keyValue = new HashMap<TableAlias, Object>();
		keyValue.put(TemplateAlias.TEMPLATE_CODE, templateCode);

		Id id = getId(idAlias, keyValue);
		logger.debug(logprefix + "END");
		return id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * it.csi.melograno.aggregatore.integration.dao.TemplateDAO#lookup(java.
	 * lang.String)
	 */
	@Override
	public TemplateRow lookup(String templateCode)
			throws AggregatoreDAOException {
		final String logprefix = "[" + CLASS_NAME + "::lookup(templateCode:" + templateCode
				+ ")] ";
		logger.debug(logprefix + "BEGIN");
		StringBuffer query = buildSelect(new StringBuffer());
		// The only condition is the code match. The code is bound under TEMPLATE_CODE.fieldName(),
		// so the placeholder that clause() writes must use that name.
		query.append(" WHERE ").append(
				TemplateAlias.TEMPLATE_CODE.clause());
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		params.addValue(TemplateAlias.TEMPLATE_CODE.fieldName(),
				templateCode);

		TemplateRow row = null;
		try {
			// Zero rows raise EmptyResultDataAccessException, a subclass of the caught type, so a
			// missing code ends in the same AggregatoreDAOException as a duplicate one.
			row = (TemplateRow) namedJdbcTemplate.queryForObject(query.toString(), params,
					new TemplateRowMapper());
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException(
					"TemplateDAO Numero di risultati della lookup maggiore di 1.",
					x);
		}
		logger.debug(logprefix + "END");
		return row;
	}


	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.TemplateDAO#find(java.util.Map)
	 */
	@Override
	public List<TemplateRow> find(Map<TableAlias, Object> filters) {
		return find(filters, null);
	}
	
	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.TemplateDAO#find(java.util.Map, java.util.Date)
	 */
	@Override
	public List<TemplateRow> find(Map<TableAlias, Object> filters, Date date) {
		final String logprefix = "[" + CLASS_NAME + "::find(filters:" + filters + ", date:" + date +")] ";
		logger.debug(logprefix + "BEGIN");

		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		for (TableAlias field : filters.keySet())
			params.addValue(field.fieldName(), filters.get(field));
		
		customizeQuery(query, params, filters, date);

		List<TemplateRow> list = namedJdbcTemplate.query(query.toString(), params,
				new TemplateRowMapper());

		logger.debug(logprefix + "END");
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * it.csi.melograno.aggregatore.integration.dao.TemplateDAO#insert(java.
	 * util.Map)
	 */
	@Override
	public Integer insert(Map<TableAlias, Object> template) {
		final String logprefix = "[" + CLASS_NAME + "::insert(template:...)] ";
		logger.debug("[TemplateDAOImpl::insert(template:...)] BEGIN");
		// The id is drawn from the sequence and put into the caller's map before buildInsert reads
		// its keys. The id column is therefore part of the insert, and the map keeps the id after
		// the call.
		Integer id = sequence.nextIntValue();
		template.put(TemplateAlias.TEMPLATE_ID, id);
		StringBuffer query = buildInsert(new StringBuffer(), template.keySet());
		query = appendValuesClause(query, template);
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		params.addValue(TemplateAlias.TEMPLATE_ID.fieldName(), id);
		for (TableAlias field : template.keySet())
			params.addValue(field.fieldName(), template.get(field));
		namedJdbcTemplate.update(query.toString(), params);
		logger.debug("[TemplateDAOImpl::insert(template:...)] END");
		return id;
	}


	@Override
	public int update(Map<TableAlias, Object> template, String templateCode) {
		final String logprefix = "[" + CLASS_NAME + "::update(template:..., templateCode:" + templateCode + ")] ";
		logger.debug(logprefix + "BEGIN");
		
		// The base class update receives the new values together with this single code filter, and
		// the count it returns is passed back.
		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(TemplateAlias.TEMPLATE_CODE, templateCode);
		int n = super.update(template, filters);
		
		logger.debug(logprefix + "END");
		return n;
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.TemplateDAO#delete(java.lang.String)
	 */
	@Override
	public int delete(String templateCode) {
		final String logprefix = "[" + CLASS_NAME + "::delete(templateCode:" + templateCode + ")] ";
		logger.debug(logprefix + "BEGIN");
		
		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(TemplateAlias.TEMPLATE_CODE, templateCode);
		int n = super.delete(filters);
		
		logger.debug(logprefix + "END");
		return n;
	}

	@Override
	public boolean isSplitted(String templateCode) throws AggregatoreDAOException {
		final String logprefix = "[" + CLASS_NAME + "::isSplitted(templateCode:" + templateCode + ")" + "]";
		logger.debug(logprefix + "BEGIN");
		
		TableAlias[] fieldAlias = { TemplateAlias.TEMPLATE_SPLITTED };
		Map<TableAlias,Object> keyValue = new HashMap<TableAlias, Object>();
		keyValue.put(TemplateAlias.TEMPLATE_CODE, templateCode);
		
		// getString reads the split column for this code. The flag is true only when that value
		// equals IS_SPITTED_VAL, so null or any other value gives false.
		boolean isSplitted = Constants.IS_SPITTED_VAL.equals(getString(fieldAlias, keyValue));
		
		logger.debug(logprefix + "END");
		return isSplitted;
	}
	
	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.impl.AggregatoreDAO#getTableAlias()
	 */
	@Override
	protected TableAlias[] getTableAlias() {
		return TemplateAlias.values();
	}


	/**
	 * Adds an inclusive validity condition: valid-from must be on or before date and valid-to on
	 * or after it, and both comparisons share the one named parameter d. A null date adds nothing.
	 */
	private void customizeQuery(StringBuffer query,	AggregatoreMapSqlParameterSource params, Map<TableAlias, Object> filters, Date date) {
		if (date != null) {
			// With no filters this opens the where clause itself, which relies on
			// appendWhereClausesInAnd writing no WHERE for an empty map. Otherwise it extends the
			// existing conditions with AND. For example, empty filters and a date give " WHERE
			// <from> <= :d AND :d <= <to>".
			if (filters.isEmpty())
				query.append(" WHERE ");
			else  
				query.append(" AND ");
			
			query.append(TemplateAlias.TEMPLATE_VALID_FROM_DATE.fieldName() + " <= :d AND :d <= " + TemplateAlias.TEMPLATE_VALID_TO_DATE.fieldName());
			params.addValue("d", date);
		}		
	}
	
}
