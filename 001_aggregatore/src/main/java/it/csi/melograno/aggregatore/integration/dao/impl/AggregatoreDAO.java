/*
 * Builds SQL text for one table from TableAlias constants and runs it through a named-parameter
 * JDBC template, as a shared base for the table-specific DAOs. The builders append to a
 * StringBuffer the caller passes in and return that same buffer. A statement is therefore
 * assembled by chaining a head (SELECT, INSERT, UPDATE or DELETE) with a WHERE or VALUES tail.
 * Each map-driven method walks the same map's keySet twice: once to write the SQL through the
 * aliases, and once to bind the map's values under each key's fieldName(). The template, tableName
 * and, where used, sequence must be set before any query method runs.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.IdMapper;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.StringMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreNamedParameterJdbcTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.support.incrementer.AbstractDataFieldMaxValueIncrementer;

public abstract class AggregatoreDAO {

	/**
	 * The initializer runs at construction, so ContextProvider's configuration must already be
	 * available when any subclass is instantiated; the logger name is the configured name plus
	 * ".dao".
	 */
	protected Logger logger = Logger.getLogger(ContextProvider.getAggregatoreConfig().getLoggerName()+".dao");
	
	protected AggregatoreNamedParameterJdbcTemplate namedJdbcTemplate;
	
	protected String tableName;

	protected AbstractDataFieldMaxValueIncrementer sequence;
	
	/**
	 * Supplies the full column set used by the no-argument buildSelect, so each subclass decides
	 * which columns its lookup and find return.
	 */
	abstract protected TableAlias[] getTableAlias();

	/**
	 * The token is the separator placed between joined items, and the constant also selects, in
	 * joinFieldList, which TableAlias accessor renders each item.
	 */
	protected enum FieldMode {
		FIELD_LIST(", "), 
		WHERE_IN_AND(" AND "), 
		WHERE_IN_OR(" OR "), 
		VALUES(", "), 
		UPDATE(", ");

		protected String token;

		FieldMode(String token) {
			this.token = token;
		}
	}
	
	/**
	 * Selects only the given aliases instead of the full getTableAlias() set, as getId and
	 * getString need.
	 */
	protected StringBuffer buildSelect(StringBuffer query,TableAlias[] keyAlias) {
		query
				.append("SELECT ")
				.append(joinFieldList(Arrays.asList(keyAlias), FieldMode.FIELD_LIST))
				.append(" FROM " + tableName);
		return query;
	}
	
	protected StringBuffer buildSelect(StringBuffer query) {
		query
				.append("SELECT ")
				.append(joinFieldList(Arrays.asList(getTableAlias()), FieldMode.FIELD_LIST))
				.append(" FROM " + tableName);
		return query;
	}

	/**
	 * Emits only the column part; appendValuesClause must follow with the same map's keys so that
	 * the columns and values come out in the same order, which holds when the unchanged map is
	 * iterated twice.
	 */
	protected StringBuffer buildInsert(StringBuffer query, Collection<TableAlias> fields) {
		query
				.append("INSERT INTO " + tableName + "( ")
				.append(joinFieldList(fields, FieldMode.FIELD_LIST))
				.append(") ")
		;

		return query;
	}

	/**
	 * The SET items come from each key's clause() joined by ", "; any WHERE must be appended
	 * afterwards.
	 */
	protected StringBuffer buildUpdate(StringBuffer query, Map<TableAlias, Object> template) {

		query
				.append("UPDATE " + tableName + " SET ")
				.append(joinFieldList(template.keySet(), FieldMode.UPDATE))
		;

		return query;
	}

	protected StringBuffer buildDelete(StringBuffer query) {
		return query.append("DELETE FROM " + tableName);
	}

	/**
	 * A null or empty map appends nothing, so the statement then has no WHERE and reads or changes
	 * every row; code that appends further conditions must check for that case, as FormDAOImpl
	 * does.
	 */
	private StringBuffer appendWhereClauses(StringBuffer query, Map<TableAlias, Object> whereClauses, FieldMode fieldMode) {
		if (whereClauses != null && whereClauses.size()!=0) {
			query
					.append(" WHERE ")
					.append(joinFieldList(whereClauses.keySet(), fieldMode));
		}
		
		return query;
	}
	
	/**
	 * Writes each id's value directly into the SQL text instead of binding it: ids 3 and 7 give "
	 * WHERE col IN ( 3, 7 ) ". A null or empty list appends nothing.
	 */
	protected StringBuffer appendWhereInIdList(StringBuffer query,TableAlias idAlias,Collection<Id> idList) {
		if (idList != null && idList.size() > 0) {
			boolean firstId = true;
			query
				.append(" WHERE " + idAlias.fieldName() + " IN ( ");
			for (Id id : idList) {
				if (firstId) {
					firstId = false;
				} else {
					query.append(", ");
				}
				query.append(id.getValue());
			}
			query.append(" ) ");
		}
		return query;
	}
	
	protected StringBuffer appendWhereClausesInAnd(StringBuffer query, Map<TableAlias, Object> whereClauses) {
		return appendWhereClauses(query, whereClauses, FieldMode.WHERE_IN_AND);
	}

	protected StringBuffer appendWhereClausesInOr(StringBuffer query, Map<TableAlias, Object> whereClauses) {
		return appendWhereClauses(query, whereClauses, FieldMode.WHERE_IN_OR);
	}

	/**
	 * Only the keys are used here, each rendered through value(); the map's values are bound
	 * separately by the caller.
	 */
	protected StringBuffer appendValuesClause(StringBuffer query, Map<TableAlias, Object> whereClauses) {
		query
				.append(" VALUES (")
				.append(joinFieldList(whereClauses.keySet(), FieldMode.VALUES))
				.append(")");
		return query;
	}

	/**
	 * The separator goes before every item but the first: three keys in WHERE_IN_AND give "a AND b
	 * AND c", and an empty collection gives "".
	 */
	private String joinFieldList(Collection<TableAlias> fieldList, FieldMode mode) {
		String result = "";
		boolean firstField = true;
		for (TableAlias field : fieldList) {
			if (!firstField) {
				result += mode.token;
			} else {
				firstField = false;
			}
			switch (mode) {
			case FIELD_LIST:
				result += field.fieldName();
				break;
			case WHERE_IN_AND:
			case WHERE_IN_OR:
			case UPDATE:
				result += field.clause();
				break;
			case VALUES:
				result += field.value();
				break;
			}
		}

		return result;
	}

	/* Metodi Generici per la DAO  */

	public Id getId(TableAlias[] idAlias,Map<TableAlias, Object> keyValue) throws AggregatoreDAOException {
		// Filters with an AND over keyValue; only idAlias[0] names the column that IdMapper reads.
		StringBuffer query = buildSelect(new StringBuffer(),idAlias);
		query = appendWhereClausesInAnd(query, keyValue);
		
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		
		for (TableAlias field : keyValue.keySet()) {
			params.addValue(field.fieldName(), keyValue.get(field));
		}

		Id id = null;
		
		try {
			id = (Id) namedJdbcTemplate.queryForObject(query.toString(), params, new IdMapper(idAlias[0].fieldName()));
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException("AggregatoreDAO getId Numero di risultati della lookup maggiore di 1.",x);
		}
		return id;
	}

	/**
	 * Same lookup as getId, but it reads the first requested column as a String; zero matching
	 * rows or several matching rows both end as AggregatoreDAOException.
	 */
	public String getString(TableAlias[] fieldAlias,Map<TableAlias, Object> keyValue) throws AggregatoreDAOException {
		StringBuffer query = buildSelect(new StringBuffer(), fieldAlias);
		query = appendWhereClausesInAnd(query, keyValue);
		
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		
		for (TableAlias field : keyValue.keySet()) {
			params.addValue(field.fieldName(), keyValue.get(field));
		}

		String str = null;
		
		try {
			
			str = (String) namedJdbcTemplate.queryForObject(query.toString(), params, new StringMapper(fieldAlias[0].fieldName()));
		
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException("AggregatoreDAO getString Numero di risultati della lookup maggiore di 1.",x);
		}
		
		return str;
	}

	/**
	 * Returns the template's row count. filters must not be null, because its keySet is read, but
	 * it may be empty; an empty map leaves no WHERE and updates every row.
	 */
	public int update(Map<TableAlias, Object> model,Map<TableAlias, Object> filters) {
		StringBuffer query = buildUpdate(new StringBuffer(), model);
		query = appendWhereClausesInAnd(query, filters);
		
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		for (TableAlias field : model.keySet()) {
			params.addValue(field.fieldName(), model.get(field));
		}
		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		int result = namedJdbcTemplate.update(query.toString(), params);
		
		return result;
	}

	/**
	 * An empty filter map leaves no WHERE and deletes every row; a null one fails when its keySet
	 * is read.
	 */
	public int delete(Map<TableAlias, Object> filters) {
		StringBuffer query = buildDelete(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);
		
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		int result = namedJdbcTemplate.update(query.toString(), params);
		
		return result;
	}
	
	/**
	 * Wraps each id in its own one-entry map under idAlias, in list order; a null list yields an
	 * empty collection.
	 */
	public Collection<Map<TableAlias, Object>> buildItemIdList(TableAlias idAlias,Collection<Id> idList){
		Collection<Map<TableAlias, Object>> result = new ArrayList<Map<TableAlias, Object>>();
		if (idList != null) {
			for (Id id : idList) {
				HashMap<TableAlias, Object> item = new HashMap<TableAlias, Object>();
				item.put(idAlias, id.getValue());
				result.add(item);
			}
		}
		return result;	
	}

	public void setNamedJdbcTemplate(AggregatoreNamedParameterJdbcTemplate namedJdbcTemplate) {
		this.namedJdbcTemplate = namedJdbcTemplate;
	}

	public AggregatoreNamedParameterJdbcTemplate getNamedJdbcTemplate() {
		return namedJdbcTemplate;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Read by subclasses that generate keys, such as ModelDAOImpl.insert.
	 */
	public void setSequence(AbstractDataFieldMaxValueIncrementer sequence) {
		this.sequence = sequence;
	}

	public AbstractDataFieldMaxValueIncrementer getSequence() {
		return sequence;
	}
	
}
