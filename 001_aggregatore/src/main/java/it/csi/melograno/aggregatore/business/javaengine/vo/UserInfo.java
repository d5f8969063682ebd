/*
 * Serializable type for user information that declares no data fields of its own.
 */
package it.csi.melograno.aggregatore.business.javaengine.vo;

import java.io.Serializable;

/**
 * informazioni sull'utente 
 *
 */
public class UserInfo implements Serializable {
	
	/**
	 * Fixed value keeps Java serialization from deriving a different class version.
	 */
	private static final long serialVersionUID = 1L;
	



}
