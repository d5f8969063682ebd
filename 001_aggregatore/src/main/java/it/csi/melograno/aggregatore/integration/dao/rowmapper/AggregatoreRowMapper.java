/*
 * Base for the row mappers: gives typed single-column reads from a JDBC ResultSet. At construction
 * it gets a logger named after the configured logger name plus ".dao", so ContextProvider must
 * already be able to supply that config.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.business.ContextProvider;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class AggregatoreRowMapper {

	private static final String CLASS_NAME = "AggregatoreRowMapper";
	
	protected Logger logger = null;
	
	public AggregatoreRowMapper() {
		logger = Logger.getLogger(ContextProvider.getAggregatoreConfig().getLoggerName() + ".dao"); // LOGGING
	}
	
	protected Date getDate(ResultSet rs, String columnName) throws SQLException {
		Date val = rs.getDate(columnName);
		
		return val;
	}
	
	protected Double getDouble(ResultSet rs, String columnName) throws SQLException {
		Double val = rs.getDouble(columnName);
		// The primitive getter yields 0 for SQL NULL, so wasNull, checked right after the read,
		// turns a NULL column into null instead of 0; getInt and getLong do the same.
		if (rs.wasNull()) {
			val = null;
		}
		
		return val;
	}
	
	protected Integer getInt(ResultSet rs, String columnName) throws SQLException {
		Integer val = rs.getInt(columnName);
		if (rs.wasNull()) {
			val = null;
		}
		
		return val;
	}
	
	protected Long getLong(ResultSet rs, String columnName) throws SQLException {
		Long val = rs.getLong(columnName);
		if (rs.wasNull()) {
			val = null;
		}
		
		return val;
	}
	
	protected String getString(ResultSet rs, String columnName) throws SQLException {
		String val = rs.getString(columnName);
		
		return val;
	}

}
