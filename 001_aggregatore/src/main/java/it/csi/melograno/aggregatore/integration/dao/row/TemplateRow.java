/*
 * Holds one template record: its id, code, name, description, last update, validity dates and
 * state, with the template body, the PDF template, the model, command and global validation rules
 * and a split form of the template as text. Only template and templateSplitted have setters, so
 * these two can be replaced after the row is loaded while the rest stay as constructed. toString
 * prints all fields, passing each large text except templateSplitted with
 * Constants.MAX_STRVALUE_LENGTH.
 */
package it.csi.melograno.aggregatore.integration.dao.row;

import it.csi.melograno.aggregatore.util.Constants;
import it.csi.melograno.aggregatore.util.Utils;

import java.io.Serializable;
import java.sql.Date;

public class TemplateRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer templateId;
	private String templateCode;
	private String templateName;
	private String description;
	private Date lastUpdate;
	private Date validFromDate;
	private Date validToDate;
	private String state;
	/**
	 * Holds the same constructor position as templateForPage in TemplateForPageRow; the two
	 * classes differ only in this name and the two validation-rule names.
	 */
	private String template;
	private String pdfTemplate;
	private String modelValidationRules;
	private String commandValidationRules;
	private String globalValidationRules;
	private String templateSplitted;
	
	/**
	 * The fourteen arguments are assigned in order with no checks; descritption goes into
	 * description, and the Date arguments are kept as the caller's own objects.
	 */
	public TemplateRow(Integer templateId, String templateCode, String templateName, String descritption,
			Date lastUpdate, Date validFromDate, Date validToDate, String state, String template, String pdfTemplate,
			String modelValidationRules, String commandValidationRules, String globalValidationRules,
			String templateSplitted) {
		this.templateId = templateId;
		this.templateCode = templateCode;
		this.templateName = templateName;
		this.description = descritption;
		this.lastUpdate = lastUpdate;
		this.validFromDate = validFromDate;
		this.validToDate = validToDate;
		this.state = state;
		this.template = template;
		this.pdfTemplate = pdfTemplate;
		this.modelValidationRules = modelValidationRules;
		this.commandValidationRules = commandValidationRules;
		this.globalValidationRules = globalValidationRules;
		this.templateSplitted = templateSplitted;
	}
	
	public Integer getTemplateId() {
		return templateId;
	}
	public String getTemplateCode() {
		return templateCode;
	}
	public String getTemplateName() {
		return templateName;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Returns the stored java.sql.Date itself, so a caller that changes it changes this row.
	 */
	public Date getLastUpdate() {
		return lastUpdate;
	}
	public Date getValidFromDate() {
		return validFromDate;
	}
	public Date getValidToDate() {
		return validToDate;
	}
	public String getState() {
		return state;
	}
	public String getTemplate() {
		return template;
	}
	public String getPdfTemplate() {
		return pdfTemplate;
	}
	public String getModelValidationRules() {
		return modelValidationRules;
	}
	public String getCommandValidationRules() {
		return commandValidationRules;
	}
	public String getGlobalValidationRules() {
		return globalValidationRules;
	}
	public String getTemplateSplitted() {
		return templateSplitted;
	}

	/**
	 * templateSplitted and template are the only String fields with setters here; setting one does
	 * not update the other.
	 */
	public void setTemplateSplitted(String templateSplitted) {
		this.templateSplitted = templateSplitted;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	@Override
	public String toString() {
		// Every text value goes through Utils.doublequote, while templateId is joined by plain
		// concatenation and the dates go through Utils.date2str, so none of these is quoted.
		return Utils.brackets2(
		    "templateId:"        + templateId 							     + ", " +
		    "templateCode:"      + Utils.doublequote(templateCode) 	         + ", " +
		    "templateName:"      + Utils.doublequote(templateName) 	         + ", " +
 		    "description:"       + Utils.doublequote(description) 	         + ", " +
		    "lastUpdate:"        + Utils.date2str(lastUpdate) 			     + ", " +
		    "validFromDate:"	 + Utils.date2str(validFromDate)			 + ", " +
		    "validToDate:"		 + Utils.date2str(validToDate)			     + ", " +
		    "state:" 			 + Utils.doublequote(state) 			     + ", " +
		    "template:"       + Utils.doublequote(template, Constants.MAX_STRVALUE_LENGTH)         + ", " +
		    "pdfTemplate:"   	 + Utils.doublequote(pdfTemplate, Constants.MAX_STRVALUE_LENGTH)        + ", " +
		    "modelValidationRules:" 	 + Utils.doublequote(modelValidationRules, Constants.MAX_STRVALUE_LENGTH)  + ", " +
		    "commandValidationRules:"		 + Utils.doublequote(commandValidationRules, Constants.MAX_STRVALUE_LENGTH)  + ", " +
		    "globalValidationRules:"	 + Utils.doublequote(globalValidationRules, Constants.MAX_STRVALUE_LENGTH) + ", " + 
		    "templateSplitted:" 		 	 + Utils.doublequote(templateSplitted)    
	    ) ;
	}
}
