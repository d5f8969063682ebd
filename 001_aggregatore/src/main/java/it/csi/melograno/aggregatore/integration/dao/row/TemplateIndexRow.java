/*
 * Holds one index entry of a template: its id, the template's numeric key, an XPath query with its
 * own id and parent id, two descriptions, index rules, and page-level model and command validation
 * rules. All values come from the constructor and are exposed only through getters, so the row
 * does not change once built. toString prints every field, quoting the strings.
 */
package it.csi.melograno.aggregatore.integration.dao.row;

import it.csi.melograno.aggregatore.util.Utils;

import java.io.Serializable;

public class TemplateIndexRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer indexId;
	/**
	 * templateFk is an Integer, whereas RuleRow, ModelRow and SubModelRow refer to a template by a
	 * String code; it is printed unquoted.
	 */
	private Integer templateFk;
	private Integer xpathId;
	private String xpathQuery;
	/**
	 * A nullable Integer; a null is stored as passed and shows as null in toString.
	 */
	private Integer xpathParentId;
	private String description1;
	private String description2;
	private String indexRules;
	/**
	 * The snake_case field names carry through to getModel_validation_rules_page and
	 * getCommand_validation_rules_page, which callers must use as spelled.
	 */
	private String model_validation_rules_page;
	private String command_validation_rules_page;
	
	public TemplateIndexRow(Integer indexId, Integer templateFk, Integer xpathId, String xpathQuery,
			Integer xpathParentId, String description1, String description2, String indexRules,
			String model_validation_rules_page, String command_validation_rules_page) {
		this.indexId = indexId;
		this.templateFk = templateFk;
		this.xpathId = xpathId;
		this.xpathQuery = xpathQuery;
		this.xpathParentId = xpathParentId;
		this.description1 = description1;
		this.description2 = description2;
		this.indexRules = indexRules;
		this.model_validation_rules_page = model_validation_rules_page;
		this.command_validation_rules_page = command_validation_rules_page;
	}
	
	public Integer getIndexId() {
		return indexId;
	}
	public Integer getTemplateFk() {
		return templateFk;
	}
	public Integer getXpathId() {
		return xpathId;
	}
	public String getXpathQuery() {
		return xpathQuery;
	}
	public Integer getXpathParentId() {
		return xpathParentId;
	}
	public String getDescription1() {
		return description1;
	}
	public String getDescription2() {
		return description2;
	}
	public String getIndexRules() {
		return indexRules;
	}
	public String getModel_validation_rules_page() {
		return model_validation_rules_page;
	}
	public String getCommand_validation_rules_page() {
		return command_validation_rules_page;
	}
	
	@Override
	public String toString() {
		// Unlike the two template rows, no field here is passed with
		// Constants.MAX_STRVALUE_LENGTH; every string, including the rule texts, goes through the
		// one-argument Utils.doublequote.
		return Utils.brackets2(
			"indexId:" 		   		  		+ indexId + ", " +
			"templateFk:" 	   		 		+ templateFk + ", " +
			"xpathId:" 	   		 			+ xpathId + ", " +
		    "xpathQuery:"      				+ Utils.doublequote(xpathQuery) + ", " +
			"xpathParentId:"      		    + xpathParentId + ", " +
 		    "description1:"           		+ Utils.doublequote(description1) + ", " +
		    "description2:"           		+ Utils.doublequote(description2) + ", " +
		    "indexRules:" 		      		+ Utils.doublequote(indexRules) + ", " +
		    "model_validation_rules_page:"  + Utils.doublequote(model_validation_rules_page) + ", " +
		    "command_validation_rules_page:" + Utils.doublequote(command_validation_rules_page) 
	    ) ;
	}
}
