/*
 * Computes the next index for a sub-model by running a caller-supplied SQL query that yields one
 * number, optionally bound to idDomanda, and returns that number as a decimal string.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.business.javaengine.progetti.SubModelIndexQuery;
import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.util.beanlocatorfactory.ServiceBeanLocator;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class SubModelIndexDAOImpl {

	private static Logger logger = Logger.getLogger(ContextProvider
			.getAggregatoreConfig().getLoggerName() + ".dao");
	
	public static String computeNextIndex(SubModelIndexQuery query, Integer idDomanda) throws AggregatoreDAOException {

		long index = 0;
		// A fresh template is created on each call, wrapping the bean named "dataSource".
		NamedParameterJdbcTemplate jdbcTemplate = new NamedParameterJdbcTemplate((DataSource) ServiceBeanLocator.getBeanByName("dataSource"));
		logger.debug("[SubModelIndexDAOImpl::computeNextIndex] query:" + query.getQuery());
		try {
			MapSqlParameterSource namedParameters = new MapSqlParameterSource();			
			// idDomanda is bound only when the query declares that it uses that parameter.
			if (query.isParamIdDomanda())
				namedParameters.addValue("idDomanda", idDomanda);						
			// Zero rows or several rows raise IncorrectResultSizeDataAccessException. Because that
			// is a DataAccessException, it is wrapped below like any other database failure.
			index = jdbcTemplate.queryForObject(query.getQuery(), namedParameters, Long.class);
		} catch (DataAccessException e) {
			throw new AggregatoreDAOException(e);
		}
		
		// For example, a result of 41 returns "41".
		return "" + index;
	}
}
