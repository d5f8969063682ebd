/*
 * Pairs a flag saying whether an index item is enabled with an outcome string, as returned by
 * IndexStatusProvider. Both fields are package-visible and also have accessors.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

public class IndexStatus {
	boolean isIndexItemEnabled;
	String outcome;
	public IndexStatus(boolean isIndexItemEnabled, String outcome) {
		super();
		this.isIndexItemEnabled = isIndexItemEnabled;
		this.outcome = outcome;
	}
	public IndexStatus() {
		super();
	}
	public boolean isIndexItemEnabled() {
		return isIndexItemEnabled;
	}
	public void setIndexItemEnabled(boolean isIndexItemEnabled) {
		this.isIndexItemEnabled = isIndexItemEnabled;
	}
	public String getOutcome() {
		return outcome;
	}
	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}
	
	
}
