package it.csi.melograno.aggregatore.business;

import it.csi.melograno.aggregatore.util.AggregatoreConfig;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Espone staticamente il contesto Spring del motore e la sua configurazione.
 * Prima che il contesto sia creato risponde con una configurazione di default
 * (i logger delle classi la leggono gia' al caricamento).
 */
public class ContextProvider implements ApplicationContextAware {

	private static final AggregatoreConfig DEFAULT_CONFIG = new AggregatoreConfig();

	private static ApplicationContext applicationContext;
	private static AggregatoreConfig aggregatoreConfig;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		// Static on purpose: Spring sets it on the bean, and static callers read it without
		// holding that bean.
		applicationContext = context;
	}

	public void setAggregatoreConfig(AggregatoreConfig config) {
		aggregatoreConfig = config;
	}

	public static ApplicationContext getApplicationContext() {
		if (applicationContext == null) {
			// Building the context makes Spring call setApplicationContext on this class when it
			// is a bean there, so the field is filled before it is returned.
			AggregatoreFactory.create();
		}
		return applicationContext;
	}

	public static AggregatoreConfig getAggregatoreConfig() {
		// Callers that run before the context exists receive the shared default instance.
		return aggregatoreConfig != null ? aggregatoreConfig : DEFAULT_CONFIG;
	}
}
