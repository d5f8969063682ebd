/*
 * Maps one result-set row to a TemplateRow: template id, code, name and description, last-update
 * and validity dates, state, the template text, PDF template, three validation-rule texts and the
 * splitted-template column, all by TemplateAlias column names.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.TemplateAlias;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class TemplateRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<TemplateRow> {

	private static final String CLASS_NAME = "TemplateRowMapper";
	@Override
	public TemplateRow mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		// Logs a single BEGIN-END entry at debug level and no row number, unlike most sibling
		// mappers.
		logger.debug(logprefix + "BEGIN-END"); // LOGGING
		
		// Arguments are positional and must keep the TemplateRow constructor's order; only the id
		// gets the NULL check.
		TemplateRow row = new TemplateRow(
				getInt(rs, TemplateAlias.TEMPLATE_ID.fieldName()), 
				getString(rs, TemplateAlias.TEMPLATE_CODE.fieldName()), 
				getString(rs, TemplateAlias.TEMPLATE_NAME.fieldName()), 
				getString(rs, TemplateAlias.TEMPLATE_DESCRIPTION.fieldName()), 
				getDate(rs, TemplateAlias.TEMPLATE_LAST_UPDATE.fieldName()),
				getDate(rs, TemplateAlias.TEMPLATE_VALID_FROM_DATE.fieldName()),
				getDate(rs, TemplateAlias.TEMPLATE_VALID_TO_DATE.fieldName()),
				getString(rs, TemplateAlias.TEMPLATE_STATE.fieldName()),
				getString(rs, TemplateAlias.TEMPLATE.fieldName()),
				getString(rs, TemplateAlias.PDF_TEMPLATE.fieldName()),
				getString(rs, TemplateAlias.MODEL_VALIDATION_RULES.fieldName()),
				getString(rs, TemplateAlias.COMMAND_VALIDATION_RULES.fieldName()),
				getString(rs, TemplateAlias.GLOBAL_VALIDATION_RULES.fieldName()),
				getString(rs, TemplateAlias.TEMPLATE_SPLITTED.fieldName())
			);

		return row;
	}

}
