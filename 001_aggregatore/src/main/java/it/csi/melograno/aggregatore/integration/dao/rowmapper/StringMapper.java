/*
 * Maps each result-set row to the string in one column named at construction, for queries that
 * return a single text value per row.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class StringMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<String> {

	/**
	 * Log lines from this mapper carry the prefix FieldMapper, not StringMapper.
	 */
	private static final String CLASS_NAME = "FieldMapper";
	
	private String fieldName;
	
	public StringMapper(final String fieldName) {
		this.fieldName = fieldName;
	}
	
	@Override
	public String mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);
		
		String str = getString(rs, fieldName);
		
		logger.debug(logprefix + "END"); // LOGGING
		return str;
	}

	
}
