/*
 * Column aliases for the template index table. Each gives a column name, a SQL condition on a
 * named parameter and a value expression, and any of them can be used as a key of the
 * Map<TableAlias, Object> criteria taken by the index DAO.
 */
package it.csi.melograno.aggregatore.integration.dao.alias;

/**
 * Alias per l'entità {@link TemplateIndexRow}.
 * 
 *
 */
public enum TemplateIndexAlias implements TableAlias {
	INDEX_ID("index_id", "index_id = :index_id", ":index_id"), 															
	TEMPLATE_FK("template_fk", "template_fk = :template_fk", ":template_fk"),
	XPATH_ID("xpath_id", "xpath_id = :xpath_id", ":xpath_id"),
	XPATH_QUERY("xpath_query", "xpath_query = :xpath_query", ":xpath_query"),
	/**
	 * Unlike the other conditions, this one also matches rows with no parent. It is wrapped in
	 * parentheses so it stays one unit when joined to other conditions. With :xpath_parent_id = 5,
	 * rows whose parent is 5 or NULL match, and a row with parent 7 does not.
	 */
	XPATH_PARENT_ID("xpath_parent_id", "(xpath_parent_id IS NULL OR xpath_parent_id = :xpath_parent_id)", ":xpath_parent_id"),
	DESCRIPTION1("description1", "description1 = :description1", ":description1"),
	DESCRIPTION2("description2", "description2 = :description2", ":description2"),
	INDEX_RULES("index_rules", "index_rules = :index_rules", ":index_rules"),
	MODEL_VALIDATION_RULES_PAGE("model_validation_rules_page", 
            "model_validation_rules_page = :model_validation_rules_page", ":model_validation_rules_page"),
	COMMAND_VALIDATION_RULE_PAGE("command_validation_rules_page", 
	        "command_validation_rules_page = :command_validation_rules_page", ":command_validation_rules_page");
	
	/**
	 * Il nome del campo cui fa riferimento l'alias.
	 */
	private String fieldName;
	
	/**
	 * La clausola contente il nome del parametro da interpolare.
	 */
	private String clause;
	
	/**
	 * Il valore da sostituire.
	 */
	private String value;
	
	private TemplateIndexAlias(String fieldName, String clause, String value) {
		this.fieldName = fieldName;
		this.clause = clause;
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
