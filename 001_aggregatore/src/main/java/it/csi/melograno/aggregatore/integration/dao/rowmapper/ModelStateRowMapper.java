/*
 * Maps one result-set row to a ModelStateRow: a state code, its description and the from and to
 * dates bounding it, read by the column names ModelStateAlias gives.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.ModelStateAlias;
import it.csi.melograno.aggregatore.integration.dao.row.ModelStateRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class ModelStateRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<ModelStateRow> {

	private static final String CLASS_NAME = "ModelStateRowMapper";
	@Override
	public ModelStateRow mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);
		
		// Dates are read as java.sql.Date, so any time of day in the column is dropped; a NULL
		// date stays null.
		ModelStateRow row = new ModelStateRow(
				getString(rs, ModelStateAlias.MODEL_STATE.fieldName()),
				getString(rs, ModelStateAlias.MODEL_STATE_DESCR.fieldName()),
				getDate(rs, ModelStateAlias.FROM_DATE.fieldName()),
				getDate(rs, ModelStateAlias.TO_DATE.fieldName())
			);
		logger.debug(logprefix + "END"); // LOGGING
		
		return row;
	}
}
