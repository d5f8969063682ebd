/*
 * Maps one result-set row to a ModelIndexRow pairing a model id with an index id, both read by the
 * column names ModelIndexAlias supplies.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.ModelIndexAlias;
import it.csi.melograno.aggregatore.integration.dao.row.ModelIndexRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class ModelIndexRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<ModelIndexRow> {

	private static final String CLASS_NAME = "ModelIndexRowMapper";
	
	@Override
	public ModelIndexRow mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);

		// Either id is null when its column is SQL NULL, since getInt checks wasNull, so callers
		// must handle a null in the pair.
		ModelIndexRow row = new ModelIndexRow( 
			getInt(rs, ModelIndexAlias.MODEL_ID.fieldName()), 
			getInt(rs, ModelIndexAlias.INDEX_ID.fieldName()) 
		);
		
		logger.debug(logprefix + "END"); // LOGGING
		return row;
	}
}
