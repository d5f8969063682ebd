/*
 * Carries page-level state that each Commonality receives in inject and both validate calls.
 * ParamMapper.mapFromOutput copies only the fields marked MapTo(NAMESPACE) into the template
 * namespace. applicativo, contextPath and loggerName carry no MapTo, so it never copies them out.
 * Because the class extends CommonalityOutput, mapFromOutput accepts it directly, just like a
 * component's own output.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

public class CommonInfo extends CommonalityOutput {

	@MapTo(target = MapTarget.NAMESPACE)
	private String currentPage;
	private String applicativo;
	private String contextPath;
	private String loggerName;
	/**
	 * As a primitive, this is boxed to a non-null Boolean when read by reflection, so
	 * mapFromOutput always writes it, as false if it was never set.
	 */
	@MapTo(target = MapTarget.NAMESPACE)
	private boolean isRWByState;
	@MapTo(target = MapTarget.NAMESPACE)
	private String formState;
	@MapTo(target = MapTarget.NAMESPACE)
	private String currentSect;
	/**
	 * Held as text rather than a boolean, so a null value is skipped by mapFromOutput instead of
	 * being written.
	 */
	@MapTo(target = MapTarget.NAMESPACE)
	private String isReloadPage;


	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getApplicativo() {
		return applicativo;
	}

	public void setApplicativo(String applicativo) {
		this.applicativo = applicativo;
	}


	public String getLoggerName() {
		return loggerName;
	}

	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}

	public boolean isRWByState() {
		return isRWByState;
	}

	public void setRWByState(boolean isRWByState) {
		this.isRWByState = isRWByState;
	}

	public String getFormState() {
		return formState;
	}

	public void setFormState(String formState) {
		this.formState = formState;
	}

	public String getCurrentSect() {
		return currentSect;
	}

	public void setCurrentSect(String currentSect) {
		this.currentSect = currentSect;
	}

	public String getIsReloadPage() {
		return isReloadPage;
	}

	public void setIsReloadPage(String isReloadPage) {
		this.isReloadPage = isReloadPage;
	}

	@Override
	public String toString() {
		return "CommonInfo [currentPage=" + currentPage + ", applicativo=" + applicativo + ", loggerName="
				+ loggerName + ", isRWByState=" + isRWByState + ", formState=" + formState + ", currentSect="
				+ currentSect + ", isReloadPage=" + isReloadPage + "]";
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}
	
	

}
