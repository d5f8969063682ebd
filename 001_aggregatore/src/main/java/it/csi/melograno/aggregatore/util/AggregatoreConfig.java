package it.csi.melograno.aggregatore.util;

/**
 * Settings bean read through ContextProvider; other classes build their loggers from
 * getLoggerName() plus a suffix such as ".dao" when they are created.
 */
public class AggregatoreConfig {

	private String loggerName;
	private String applicativo;
	private String separatorOfCommands;
	private String separatorOfParameters;
	private String sepatatorCommandParameters;
	/**
	 * All three switches stay off until a setter turns them on.
	 */
	private boolean beanshellOutsideFreemarker = false;
	private boolean freemarkerCacheEnabled = false;
	private boolean ableToRunJavaClasses = false;
	private String templateLocalPath;

	public AggregatoreConfig() {
		super();
		// Until setLoggerName is called, the name is Constants.TEMPORARY_LOGGERNAME. Loggers
		// created before that call keep the temporary name, because they are built once per
		// instance or class.
		this.loggerName = Constants.TEMPORARY_LOGGERNAME;
	}

	/**
	 * @return the loggerName
	 */
	public String getLoggerName() {
		return loggerName;
	}

	/**
	 * @param loggerName
	 *            the loggerName to set
	 */
	public void setLoggerName(String loggerName) {
		// Affects only loggers created afterwards; existing Logger fields keep the name they were
		// built with.
		this.loggerName = loggerName;
	}

	/**
	 * @return the applicativo
	 */
	public String getApplicativo() {
		return applicativo;
	}

	/**
	 * @param applicativo
	 *            the applicativo to set
	 */
	public void setApplicativo(String applicativo) {
		this.applicativo = applicativo;
	}

	/**
	 * @return the separatorOfCommands
	 */
	public String getSeparatorOfCommands() {
		return separatorOfCommands;
	}

	/**
	 * @param separatorOfCommands
	 *            the separatorOfCommands to set
	 */
	public void setSeparatorOfCommands(String separatorOfCommands) {
		this.separatorOfCommands = separatorOfCommands;
	}

	/**
	 * @return the separatorOfParameters
	 */
	public String getSeparatorOfParameters() {
		return separatorOfParameters;
	}

	/**
	 * @param separatorOfParameters
	 *            the separatorOfParameters to set
	 */
	public void setSeparatorOfParameters(String separatorOfParameters) {
		this.separatorOfParameters = separatorOfParameters;
	}

	/**
	 * @return the sepatatorCommandParameters
	 */
	public String getSepatatorCommandParameters() {
		return sepatatorCommandParameters;
	}

	/**
	 * @param sepatatorCommandParameters
	 *            the sepatatorCommandParameters to set
	 */
	public void setSepatatorCommandParameters(String sepatatorCommandParameters) {
		this.sepatatorCommandParameters = sepatatorCommandParameters;
	}

	/**
	 * @return the beanshellOutsideFreemarker
	 */
	public boolean isBeanshellOutsideFreemarker() {
		return beanshellOutsideFreemarker;
	}

	/**
	 * @param beanshellOutsideFreemarker
	 *            the beanshellOutsideFreemarker to set
	 */
	public void setBeanshellOutsideFreemarker(boolean beanshellOutsideFreemarker) {
		this.beanshellOutsideFreemarker = beanshellOutsideFreemarker;
	}

	/**
	 * @return the freemarkerCacheEnabled
	 */
	public boolean isFreemarkerCacheEnabled() {
		return freemarkerCacheEnabled;
	}

	/**
	 * @param freemarkerCacheEnabled
	 *            the freemarkerCacheEnabled to set
	 */
	public void setFreemarkerCacheEnabled(boolean freemarkerCacheEnabled) {
		this.freemarkerCacheEnabled = freemarkerCacheEnabled;
	}

	/**
	 * @return the ableToRunJavaClasses
	 */
	public boolean isAbleToRunJavaClasses() {
		return ableToRunJavaClasses;
	}

	/**
	 * @param ableToRunJavaClasses
	 *            the ableToRunJavaClasses to set
	 */
	public void setAbleToRunJavaClasses(boolean ableToRunJavaClasses) {
		this.ableToRunJavaClasses = ableToRunJavaClasses;
	}

	/**
	 * @return the templateLocalPath
	 */
	public String getTemplateLocalPath() {
		return templateLocalPath;
	}

	/**
	 * @param templateLocalPath
	 *            the templateLocalPath to set
	 */
	public void setTemplateLocalPath(String templateLocalPath) {
		this.templateLocalPath = templateLocalPath;
	}

	@Override
	public String toString() {
		return "AggregatoreConfig [loggerName=" + loggerName
				+ ", applicativo=" + applicativo + ", separatorOfCommands="
				+ separatorOfCommands + ", separatorOfParameters="
				+ separatorOfParameters + ", sepatatorCommandParameters="
				+ sepatatorCommandParameters + ", beanshellOutsideFreemarker="
				+ beanshellOutsideFreemarker + ", freemarkerCacheEnabled="
				+ freemarkerCacheEnabled + ", ableToRunJavaClasses="
				+ ableToRunJavaClasses + "]";
	}

}
