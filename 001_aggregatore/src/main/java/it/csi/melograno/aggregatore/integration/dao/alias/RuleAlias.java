package it.csi.melograno.aggregatore.integration.dao.alias;

import it.csi.melograno.aggregatore.util.Constants;

/**
 * Alias per l'entità {@link RuleRow}.
 * 
 *
 */
public enum RuleAlias implements TableAlias, Constants {
	/**
	 * Placeholders follow the column names, so a lookup by template code and rule name binds
	 * :template_code_fk and :rule_name.
	 */
	RULE_ID("rule_id", "rule_id = :rule_id", ":rule_id"),
	RULE_NAME("rule_name", "rule_name = :rule_name", ":rule_name"),
	END_POINT("end_point", "end_point = :end_point", ":end_point"),
	TEMPLATE_CODE_FK("template_code_fk", "template_code_fk = :template_code_fk", ":template_code_fk");
	
	/**
	 * Il nome del campo cui fa riferimento l'alias.
	 */
	private String fieldName;
	
	/**
	 * La clausola contente il nome del parametro da interpolare.
	 */
	private String clause;
	
	/**
	 * il valore del parametro da interpolare
	 */
	private String value; 
	
	private RuleAlias(String fieldName, String statement, String value) {
		this.fieldName = fieldName;
		this.clause = statement;
		this.value = value;
	}
	
	@Override
	public String fieldName() {
		return fieldName;
	}	
	
	@Override
	public String clause() {
		return clause;
	}

	@Override
	public String value() {
		return value;
	}	
}
