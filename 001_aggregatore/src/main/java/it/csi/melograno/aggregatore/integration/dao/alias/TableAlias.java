package it.csi.melograno.aggregatore.integration.dao.alias;

/**
 * Indica il campo relativo ad una specifica tabella, tipicamente un'entità.
 * 
 */
public interface TableAlias {
	/**
	 * Restituisce il nome del campo.
	 * @return
	 */
	String fieldName();
	
	/**
	 * Restituisce il nome della clausola associata al campo.
	 * @return
	 */
	String clause();
	
	/**
	 * Restituisce il valore associato al campo.
	 * @return
	 */
	String value();
	
}
