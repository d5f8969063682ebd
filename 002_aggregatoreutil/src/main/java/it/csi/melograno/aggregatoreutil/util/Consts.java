/*
 * The application code, a config name built from it, and the request-attribute prefix Utils uses.
 */
package it.csi.melograno.aggregatoreutil.util;

public class Consts {

	public static final String APPLICATION_CODE = "aggregatoreutil";
	public static final String CONFIG_SPRINGBEANID = APPLICATION_CODE + "Config";
	public static final String ATTRIBUTE_PREFIX = "#";

}
