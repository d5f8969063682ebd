/*
 * Reads form rows by selecting every FormAlias column from the configured table source. The rows
 * are filtered by an AND over the caller's map and then joined by equality on the model, template
 * and model-state columns. find(filters) delegates with a null date. With a date, only templates
 * whose validity range includes that date are returned, and the date is bound once as parameter
 * "d" and used twice.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.integration.dao.FormDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.FormAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.ModelAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.ModelStateAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateAlias;
import it.csi.melograno.aggregatore.integration.dao.row.FormRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.FormRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FormDAOImpl extends AggregatoreDAO implements FormDAO {

	/*
	 * Seleziona i valori di FormRow data una Map filtri join di tabelle MODEL,
	 * TEMPLATE E MODEL_STATE
	 */
	@Override
	public List<FormRow> find(Map<TableAlias, Object> filters) {
		return find(filters, null);
	}

	@Override
	public List<FormRow> find(Map<TableAlias, Object> filters, Date date) {

		if (logger.isDebugEnabled()) {
			logger.debug("[FormDAOImpl::find] BEGIN (filters:"+filters+", date:"+date+")] ");
		}
		StringBuffer query = buildSelect(new StringBuffer());
		query = appendWhereClausesInAnd(query, filters);

		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();

		for (TableAlias field : filters.keySet()) {
			params.addValue(field.fieldName(), filters.get(field));
		}

		// Must run after the filter WHERE, because it decides from filters whether to open a WHERE
		// or to continue with AND.
		customizeQuery(query, params, filters, date);

		List<FormRow> list = namedJdbcTemplate.query(query.toString(), params, new FormRowMapper());

		if (logger.isDebugEnabled()) {
			logger.debug("[FormDAOImpl::find] END ");
		}
		return list;
	}

	@Override
	protected TableAlias[] getTableAlias() {
		return FormAlias.values();
	}

	private void customizeQuery(StringBuffer query, AggregatoreMapSqlParameterSource params,
			Map<TableAlias, Object> filters, Date date) {

		// Empty filters leave the query without a WHERE, because appendWhereClauses adds nothing,
		// so the join conditions must open it.
		if (filters.isEmpty()) {
			query.append(" WHERE ");
		} else {
			query.append(" AND ");
		}

		query.append(ModelAlias.TEMPLATE_CODE_FK.fieldName()+" = "+ TemplateAlias.TEMPLATE_CODE.fieldName());
		query.append(" AND ");
		query.append(ModelAlias.MODEL_STATE_FK.fieldName()+" = "+ ModelStateAlias.MODEL_STATE.fieldName());
		// Both bounds are inclusive: a template valid from day X to day Y matches on X and on Y.
		if (date != null) {
			query.append(" AND "+TemplateAlias.TEMPLATE_VALID_FROM_DATE.fieldName()+" <= :d");
			query.append(" AND :d <= "+TemplateAlias.TEMPLATE_VALID_TO_DATE.fieldName());
			params.addValue("d", date);
		}
	}
}
