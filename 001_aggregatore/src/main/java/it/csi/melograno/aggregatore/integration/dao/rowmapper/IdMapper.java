/*
 * Maps each result-set row to an Id holding the integer in one column, whose name is fixed when
 * the mapper is built, so one class serves queries with different id columns.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.row.Id;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class IdMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<Id> {

	private static final String CLASS_NAME = "IdMapper";
	
	/**
	 * Il campo del result set contenente l'id da estrarre
	 */
	private String idFieldName;
	
	public IdMapper(final String idFieldName) {
		this.idFieldName = idFieldName;
	}
	
	@Override
	public Id mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);
		
		// A NULL id column gives an Id wrapping null, not 0.
		Id id = new Id(getInt(rs, idFieldName));
				
		logger.debug(logprefix + "END"); // LOGGING
		return id;
	}
	
	
}
