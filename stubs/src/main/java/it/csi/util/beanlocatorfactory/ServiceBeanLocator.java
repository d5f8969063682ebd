/*
 * STAND-IN (stubs/): sostituisce il localizzatore di bean della libreria di utilita' di CSI Piemonte,
 * non disponibile. Risponde con i bean dell'unico contesto Spring del programma: quello del motore,
 * che lo registra dichiarando questa classe come bean.
 */
package it.csi.util.beanlocatorfactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ServiceBeanLocator implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static Object getBeanByName(String beanName) {
		if (applicationContext == null) {
			throw new IllegalStateException("Contesto Spring non ancora creato: bean [" + beanName + "] non disponibile");
		}
		return applicationContext.getBean(beanName);
	}
}
