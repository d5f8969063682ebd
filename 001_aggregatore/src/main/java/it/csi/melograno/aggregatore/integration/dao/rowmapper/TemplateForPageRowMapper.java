/*
 * Maps one result-set row to a TemplateForPageRow: the template's identity and description, its
 * last-update and validity dates, its state, and several text columns holding page, PDF and
 * validation-rule content, all read by TemplateForPageAlias column names.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.TemplateForPageAlias;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateForPageRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class TemplateForPageRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<TemplateForPageRow> {

	/**
	 * Log lines carry the prefix Template4PageRowMapper, which differs from the class name, so
	 * search logs for that string.
	 */
	private static final String CLASS_NAME = "Template4PageRowMapper";
	@Override
	public TemplateForPageRow mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);

		// Only the template id goes through the NULL-to-null check; the three dates and ten
		// strings are passed on as the driver returns them, and the order must follow the
		// TemplateForPageRow constructor.
		TemplateForPageRow row = new TemplateForPageRow(
				getInt(rs, TemplateForPageAlias.TEMPLATE_ID.fieldName()),
				getString(rs, TemplateForPageAlias.TEMPLATE_CODE.fieldName()),
				getString(rs, TemplateForPageAlias.TEMPLATE_NAME.fieldName()),
				getString(rs, TemplateForPageAlias.TEMPLATE_DESCRIPTION.fieldName()),
				getDate(rs, TemplateForPageAlias.TEMPLATE_LAST_UPDATE.fieldName()),
				getDate(rs, TemplateForPageAlias.TEMPLATE_VALID_FROM_DATE.fieldName()),
				getDate(rs, TemplateForPageAlias.TEMPLATE_VALID_TO_DATE.fieldName()),
				getString(rs, TemplateForPageAlias.TEMPLATE_STATE.fieldName()),
				getString(rs, TemplateForPageAlias.TEMPLATE_FOR_PAGE.fieldName()),
				getString(rs, TemplateForPageAlias.PDF_TEMPLATE.fieldName()),
				getString(rs, TemplateForPageAlias.MODEL_VALIDATION_RULES_PAGE.fieldName()),
				getString(rs, TemplateForPageAlias.COMMAND_VALIDATION_RULES_PAGE.fieldName()),
				getString(rs, TemplateForPageAlias.GLOBAL_VALIDATION_RULES.fieldName()),
				getString(rs, TemplateForPageAlias.TEMPLATE_SPLITTED.fieldName())
			);
		logger.debug(logprefix + "END"); // LOGGING
		return row;
	}
}
