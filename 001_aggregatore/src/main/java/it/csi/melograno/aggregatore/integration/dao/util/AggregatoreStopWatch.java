package it.csi.melograno.aggregatore.integration.dao.util;

import it.csi.util.performance.StopWatch;

/**
 * Stop watch that also keeps the SQL of the timed query.
 */
public class AggregatoreStopWatch extends StopWatch {

	/**
	 * Inlined SQL of the timed statement, set right after the watch starts.
	 */
	private String sql;

	public AggregatoreStopWatch(String stopWatch) {
		super(stopWatch);
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

}
