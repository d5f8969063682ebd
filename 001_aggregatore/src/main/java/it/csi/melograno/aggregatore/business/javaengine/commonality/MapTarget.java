/*
 * Names the store a MapTo field is read from or written to.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

public enum MapTarget {
	REQUEST,
	MODEL,
	CONTEXT,
	CONF,
	NAMESPACE,
	SESSION,
	INHERIT,
	SHARED
}
