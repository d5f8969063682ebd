/*
 * Maps one result-set row to a ModelRow: identity and ownership fields, name, last-update date,
 * state code and the serialized model text, each read by its ModelAlias column name.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.ModelAlias;
import it.csi.melograno.aggregatore.integration.dao.row.ModelRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class ModelRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<ModelRow> {

	private static final String CLASS_NAME = "ModelRowMapper";
	
	@Override
	public ModelRow mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);
		
		// The argument order must match the ModelRow constructor; the two integer fields come back
		// null for SQL NULL, while the string and date reads pass the driver's null straight
		// through.
		ModelRow row = new ModelRow(
				getInt(rs, ModelAlias.MODEL_ID.fieldName()),
				getString(rs, ModelAlias.TEMPLATE_CODE_FK.fieldName()),
				getInt(rs, ModelAlias.MODEL_PROGR.fieldName()),
				getString(rs, ModelAlias.USER_ID.fieldName()),
				getString(rs, ModelAlias.MODEL_NAME.fieldName()),
				getDate(rs, ModelAlias.MODEL_LAST_UPDATE.fieldName()),
				getString(rs, ModelAlias.MODEL_STATE_FK.fieldName()),
				getString(rs, ModelAlias.SERIALIZED_MODEL.fieldName())
			);
		logger.debug(logprefix + "END"); // LOGGING
		return row;
		
	}
}
