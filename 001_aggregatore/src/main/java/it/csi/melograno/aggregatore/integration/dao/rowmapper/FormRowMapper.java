/*
 * Turns one result-set row into a FormRow, reading template columns, then model columns, then a
 * user id, by the names FormAlias gives. Nullable numbers and dates come through the base-class
 * helpers, so a NULL model progressive becomes null rather than 0.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.FormAlias;
import it.csi.melograno.aggregatore.integration.dao.row.FormRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class FormRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<FormRow> {

	private static final String CLASS_NAME = "FormRowMapper";
	
	@Override
	public FormRow mapRow(ResultSet rs, int rownum) throws SQLException {
		
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);
		
		// Arguments are positional, so their order must match the FormRow constructor exactly; a
		// column absent from the query makes the read throw SQLException.
		FormRow row = new FormRow(
			getString(rs, FormAlias.TEMPLATE_CODE.fieldName()),
			getString(rs, FormAlias.TEMPLATE_NAME.fieldName()),
			getString(rs, FormAlias.TEMPLATE_DESCRIPTION.fieldName()),
			getDate(rs, FormAlias.TEMPLATE_LAST_UPDATE.fieldName()),
			getDate(rs, FormAlias.TEMPLATE_VALID_FROM_DATE.fieldName()),
			getDate(rs, FormAlias.TEMPLATE_VALID_TO_DATE.fieldName()),
			
			getInt(rs, FormAlias.MODEL_PROGR.fieldName()),
			getString(rs, FormAlias.MODEL_NAME.fieldName()),
			getDate(rs, FormAlias.MODEL_LAST_UPDATE.fieldName()),
			getString(rs, FormAlias.MODEL_STATE.fieldName()),
			getString(rs, FormAlias.MODEL_STATE_DESCR.fieldName()),
			getString(rs, FormAlias.USER_ID.fieldName())
		);

		logger.debug(logprefix + "END"); // LOGGING
		return row;
	}
	
	
}
