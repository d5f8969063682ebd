/*
 * Abstract result type returned by inject and read by mapFromOutput.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

public abstract class CommonalityOutput {
}
