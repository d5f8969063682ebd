/*
 * Empty base type that ParamMapper's request-driven mapToInput accepts as its target.
 */
package it.csi.melograno.aggregatore.business.javaengine;

public class MappableInput {
}
