/*
 * Logs each named SQL parameter at info level, with strings passed through Utils.quote, and then
 * stores it through Spring's MapSqlParameterSource.
 */
package it.csi.melograno.aggregatore.integration.dao.util;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.util.Utils;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

public class AggregatoreMapSqlParameterSource extends MapSqlParameterSource {

	private Logger logger = Logger.getLogger(
			ContextProvider.getAggregatoreConfig().getLoggerName() + ".dao");
	
	/**
	 * Java picks these overloads only for String and Integer arguments; values of any other type
	 * reach the base addValue without being logged.
	 */
	public MapSqlParameterSource addValue(String paramName, String value) {
		logger.info("param " + paramName + ":=" + Utils.quote(value));
		return super.addValue(paramName, value);
	}

	public MapSqlParameterSource addValue(String paramName, Integer value) {
		logger.info("param " + paramName + ":=" + value);
		return super.addValue(paramName, value);
	}

}
