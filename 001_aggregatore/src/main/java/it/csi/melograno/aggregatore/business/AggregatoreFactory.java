package it.csi.melograno.aggregatore.business;

import it.csi.melograno.aggregatore.util.Constants;

import org.apache.log4j.Logger;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Crea (una sola volta) il contesto Spring del motore da Constants.SPRINGCONTEXT_PATH
 * e restituisce sempre la stessa istanza della facade.
 */
public class AggregatoreFactory {

	private static final Logger logger = Logger.getLogger(Constants.TEMPORARY_LOGGERNAME + ".facade");

	private static ClassPathXmlApplicationContext context;

	private AggregatoreFactory() {
	}

	/**
	 * Synchronized so concurrent first calls build a single context; every later call reuses it.
	 */
	public static synchronized Aggregatore create() {
		if (context == null) {
			logger.info("[AggregatoreFactory::create] creazione del contesto " + Constants.SPRINGCONTEXT_PATH);
			context = new ClassPathXmlApplicationContext(Constants.SPRINGCONTEXT_PATH);
		}
		return (Aggregatore) context.getBean(Constants.SPRINGBEAN_AGGREGATORE_ID);
	}
}
