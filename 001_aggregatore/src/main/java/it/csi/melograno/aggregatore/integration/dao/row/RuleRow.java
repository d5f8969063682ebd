/*
 * Holds one rule: its numeric id, name, end point and the code of the template it refers to, fixed
 * at construction and read through getters.
 */
package it.csi.melograno.aggregatore.integration.dao.row;

import it.csi.melograno.aggregatore.util.Utils;

import java.io.Serializable;

public class RuleRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer ruleId;
	private String ruleName;
	private String endPoint;
	/**
	 * Stored as a String code, not a numeric id; nothing here checks it against any template.
	 */
	private String templateCodeFk;
	
	/**
	 * Values are kept as passed; ruleId is an Integer and may be null.
	 */
	public RuleRow(Integer ruleId, String ruleName, String endPoint, String templateCodeFk) {
		this.ruleId = ruleId;
		this.ruleName = ruleName;
		this.endPoint = endPoint;
		this.templateCodeFk = templateCodeFk;
	}
	
	public Integer getRuleId() {
		return ruleId;
	}
	public String getRuleName() {
		return ruleName;
	}
	public String getEndPoint() {
		return endPoint;
	}
	public String getTemplateCodeFk() {
		return templateCodeFk;
	}
	
	@Override
	public String toString() {
		return Utils.brackets2(
				"ruleId:" 			+ ruleId + ", " +
				"ruleName:" 		+ Utils.doublequote(ruleName) + ", " +
			    "endPoint:" 		+ Utils.doublequote(endPoint) + ", " +
			    "templateCodeFk:" 	+ Utils.doublequote(templateCodeFk)
		) ;
	}

}
