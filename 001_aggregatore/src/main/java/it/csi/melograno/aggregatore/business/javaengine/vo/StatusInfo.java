package it.csi.melograno.aggregatore.business.javaengine.vo;

import java.io.Serializable;

/**
 * Traccia di stato di esecuzione di un engine
 *
 */
public class StatusInfo implements Serializable {
	
	/**
	 * Fixed at 1, so serialized instances stay readable while the class shape remains compatible.
	 */
	private static final long serialVersionUID = 1L;

}
