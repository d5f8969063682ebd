/*
 * Implemented by types that report an IndexStatus or fail with CommonalityException.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

public interface IndexStatusProvider {

	
	public IndexStatus getIndexStatus() throws CommonalityException;
}
