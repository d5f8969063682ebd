/*
 * Wraps a Spring NamedParameterJdbcTemplate so that each statement is logged and timed. Every
 * public method reads a caller name from the stack, and beforeExecute inlines the parameters into
 * the SQL for a debug log and starts a stopwatch holding that text. The method then delegates, and
 * its finally block calls afterExecute to log a result summary and stop the stopwatch.
 * setNamedJdbcTemplate must be called before any query.
 */
package it.csi.melograno.aggregatore.integration.dao.util;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class AggregatoreNamedParameterJdbcTemplate {

	/**
	 * The logger is built when the instance is created, so ContextProvider must already return a
	 * config; with AggregatoreConfig's default name it becomes "aggregatore.dao".
	 */
	private Logger logger = Logger.getLogger(
			ContextProvider.getAggregatoreConfig().getLoggerName() + ".dao");

	private NamedParameterJdbcTemplate namedJdbcTemplate;

	public void setNamedJdbcTemplate(
			NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
		this.namedJdbcTemplate = namedParameterJdbcTemplate;
	}

	public int update(String sql, MapSqlParameterSource params) {
		String callingMethodName = getCallingMethodName();
		AggregatoreStopWatch sw = beforeExecute(sql, params, callingMethodName);
		// Stays null if the update throws, so the finally log reads "[null]" while the exception
		// still propagates.
		Integer numRecord = null;
		try {
			numRecord = namedJdbcTemplate.update(sql, params);
			return numRecord;
		} finally {
			afterExecute(callingMethodName, "Numero di record modificati ["
					+ numRecord + "]", sw);
		}
	}

	@SuppressWarnings("rawtypes")
	public Object queryForObject(String sql, MapSqlParameterSource params,
			Class clazz) {
		String callingMethodName = getCallingMethodName();
		AggregatoreStopWatch sw = beforeExecute(sql, params, callingMethodName);
		Object result = null;
		try {
			result = namedJdbcTemplate.queryForObject(sql, params, clazz);
			return result;
		} catch (EmptyResultDataAccessException e) {
			logger.warn("La query [" + getSql(sql, params.getValues())
					+ "] non ha fornito alcun risultato");
			return null;
		} finally {
			afterExecute(callingMethodName, "Oggetto trovato [" + result + "]",
					sw);
		}
	}

	@SuppressWarnings("rawtypes")
	public Object queryForObject(String sql, MapSqlParameterSource params,
			RowMapper mapper) {
		String callingMethodName = getCallingMethodName();
		AggregatoreStopWatch sw = beforeExecute(sql, params, callingMethodName);

		Object result = null;
		try {
			result = namedJdbcTemplate.queryForObject(sql, params, mapper);
			return result;
		} catch (EmptyResultDataAccessException e) {
			logger.warn("La query [" + getSql(sql, params.getValues())
					+ "] non ha fornito alcun risultato");
			return null;
		} finally {
			afterExecute(callingMethodName, "Oggetto trovato [" + result + "]",
					sw);
		}
	}

	@SuppressWarnings("rawtypes")
	public List queryForList(String sql, MapSqlParameterSource params,
			Class clazz) {
		String callingMethodName = getCallingMethodName();
		AggregatoreStopWatch sw = beforeExecute(sql, params, callingMethodName);
		// Starts as an empty list so the finally block can call size() even when the query throws;
		// a failure is then logged as 0 elements.
		List result = new ArrayList();
		try {
			result = namedJdbcTemplate.queryForList(sql, params, clazz);
			return result;
		} finally {
			afterExecute(callingMethodName, "Numero elementi trovati ["
					+ result.size() + "]", sw);
		}
	}

	@SuppressWarnings("rawtypes")
	public List query(String sql, MapSqlParameterSource params, RowMapper mapper) {
		String callingMethodName = getCallingMethodName();
		AggregatoreStopWatch sw = beforeExecute(sql, params, callingMethodName);
		List result = new ArrayList();
		try {
			result = namedJdbcTemplate.query(sql, params, mapper);
			return result;
		} finally {
			afterExecute(callingMethodName, "Numero elementi trovati ["
					+ result.size() + "]", sw);
		}
	}

	@SuppressWarnings({"rawtypes"})
	public List query(String sql, Map params, RowMapper mapper) {
		String callingMethodName = getCallingMethodName();
		AggregatoreStopWatch sw = beforeExecute(sql, params, callingMethodName);
		List result = new ArrayList();
		try {
			result = namedJdbcTemplate.query(sql, params, mapper);
			return result;
		} finally {
			afterExecute(callingMethodName, "Numero elementi trovati ["
					+ result.size() + "]", sw);
		}
	}

	public Long queryForLong(String sql, MapSqlParameterSource params) {
		String callingMethodName = getCallingMethodName();
		AggregatoreStopWatch sw = beforeExecute(sql, params, callingMethodName);
		Long result = null;
		try {
			result = namedJdbcTemplate.queryForLong(sql, params);
			return result;
		} finally {
			afterExecute(callingMethodName, "Numero trovato [" + result + "]",
					sw);
		}
	}

	private AggregatoreStopWatch beforeExecute(String sql,
			MapSqlParameterSource params, String callingMethodName) {
		AggregatoreStopWatch result = null;
		String parsedSql = getSql(sql, params.getValues());
		result = startStopwatch();
		result.setSql(parsedSql);
		logger.debug("Query eseguita [" + parsedSql + "]");
		return result;
	}

	@SuppressWarnings("rawtypes")
	private AggregatoreStopWatch beforeExecute(String sql, Map params,
			String callingMethodName) {
		AggregatoreStopWatch result = null;
		String parsedSql = getSql(sql, params);
		result = startStopwatch();
		result.setSql(parsedSql);
		logger.debug("Query eseguita [" + parsedSql + "]");
		return result;
	}

	/**
	 * Replaces each ":name" with the value's toString(), or "null", for logging only, since the
	 * delegates still receive the original parameterised SQL. Example: "WHERE id = :id" with
	 * {id=5} gives "WHERE id = 5", and string values are not quoted.
	 */
	@SuppressWarnings({"rawtypes"})
	private String getSql(String sql, Map params) {
		for (Object key : params.keySet()) {
			Object value = params.get(key);
			sql = sql.replace(":" + key, value == null ? "null" : value.toString());
		}
		return sql;
	}

	/**
	 * Runs from finally blocks, so the summary is logged and the stopwatch stopped on both success
	 * and failure; the stopwatch gets the message wrapped as "Message [...]".
	 */
	private void afterExecute(String callingMethodName, String message,
			AggregatoreStopWatch sw) {
		logger.debug(callingMethodName + ":" + message);
		stopStopwatch(sw, this.getClass(), callingMethodName, "Message ["
				.concat(message).concat("]"));
	}

	/**
	 * When every frame is reported, index 0 is getStackTrace, 1 this method, 2 the public wrapper,
	 * 3 its caller and 4 that caller's caller. This only holds when it is called directly from a
	 * public method here, because an extra call level shifts the frames.
	 */
	private String getCallingMethodName() {
		Thread curThread = Thread.currentThread();
		return curThread.getStackTrace()[4].getMethodName();
	}

	/**
	 * Names the stopwatch with Constants.APPLICATION_CODE and starts it before returning, so the
	 * timing covers only what runs after this call.
	 */
	public AggregatoreStopWatch startStopwatch() {
		AggregatoreStopWatch sw = new AggregatoreStopWatch(
				Constants.APPLICATION_CODE);
		sw.start();
		return sw;
	}

	/**
	 * Passes the class's simple name, the caller name, the fixed label "CONTEXT" and the message
	 * to the base StopWatch's dumpElapsed.
	 */
	public void stopStopwatch(AggregatoreStopWatch sw,
			@SuppressWarnings("rawtypes") Class clazz, String methodName,
			String message) {
		sw.dumpElapsed(clazz.getSimpleName(), methodName, "CONTEXT", message);
	}

}
