/*
 * Maps one result-set row to a SubModelRow: sub-model id, owning model id and progressive,
 * template code, user id, XML type, position, serialized model text and last-update date, by
 * SubModelAlias column names.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.SubModelAlias;
import it.csi.melograno.aggregatore.integration.dao.row.SubModelRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class SubModelRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<SubModelRow> {

	private static final String CLASS_NAME = "SubModelRowMapper";
	@Override
	public SubModelRow mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);
		
		// The position is read as a Long while the ids are Integers; all three become null on SQL
		// NULL through the base helpers, and the argument order must follow the SubModelRow
		// constructor.
		SubModelRow row = new SubModelRow(
			getInt(rs, SubModelAlias.SUBMODEL_ID.fieldName()),
			getInt(rs, SubModelAlias.MODEL_ID.fieldName()),
			getInt(rs, SubModelAlias.MODEL_PROGR.fieldName()),
			getString(rs, SubModelAlias.TEMPLATE_CODE_FK.fieldName()),
			getString(rs, SubModelAlias.USER_ID.fieldName()),
			getString(rs, SubModelAlias.XML_TYPE.fieldName()),
			getLong(rs, SubModelAlias.POSIZIONE.fieldName()),
			
			getString(rs, SubModelAlias.SERIALIZED_MODEL.fieldName()),
			getDate(rs, SubModelAlias.MODEL_LAST_UPDATE.fieldName())
		);
		
		logger.debug(logprefix + "END"); // LOGGING
		return row;
	}

}
