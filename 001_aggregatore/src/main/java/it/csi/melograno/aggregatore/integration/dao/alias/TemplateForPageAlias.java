/*
 * Column aliases for the per-page template, laid out like the other TableAlias enums: column name,
 * equality condition on a named parameter, and value expression. Page-specific columns replace the
 * whole-template ones: TEMPLATE_FOR_PAGE maps the template_page column, and two of the three
 * validation-rule constants end in _page. GLOBAL_VALIDATION_RULES keeps the same column as in the
 * whole-template enum.
 */
package it.csi.melograno.aggregatore.integration.dao.alias;

/**
 * Alias per l'entità {@link TemplateForPageRow}.
 * 
 *
 */
public enum TemplateForPageAlias implements TableAlias {
	TEMPLATE_ID("template_id", "template_id = :template_id", ":template_id"),
	TEMPLATE_CODE("template_code", "template_code = :template_code", ":template_code"),
	TEMPLATE_NAME("template_name", "template_name = :template_name", ":template_name"),
	TEMPLATE_DESCRIPTION("template_description", "template_description = :template_description", ":template_description"),
	TEMPLATE_LAST_UPDATE("template_last_update", "template_last_update = :template_last_update", ":template_last_update"),
	TEMPLATE_VALID_FROM_DATE("template_valid_from_date", "template_valid_from_date = :template_valid_from_date", ":template_valid_from_date"),
	TEMPLATE_VALID_TO_DATE("template_valid_to_date", "template_valid_to_date = :this_date", ":template_valid_to_date"),
	TEMPLATE_STATE("template_state", "template_state = :template_state", ":template_state"),  															
	/**
	 * The page template is XML, so both its condition and its value wrap the parameter in
	 * XMLPARSE(DOCUMENT ...). The bound text must be a whole well-formed document.
	 */
	TEMPLATE_FOR_PAGE("template_page", "template_page = XMLPARSE(DOCUMENT :template_page)", "XMLPARSE(DOCUMENT :template_page)"),
	PDF_TEMPLATE("pdf_template", "pdf_template = XMLPARSE(DOCUMENT :pdf_template)", 
			"XMLPARSE(DOCUMENT :pdf_template)"),
	/**
	 * The rule columns are bound as plain parameters with no XML parsing, so a criterion on them
	 * is an ordinary equality test on the stored value.
	 */
	MODEL_VALIDATION_RULES_PAGE("model_validation_rules_page", 
	        "model_validation_rules_page = :model_validation_rules_page", ":model_validation_rules_page"),
	COMMAND_VALIDATION_RULES_PAGE("command_validation_rules_page", 
	        "command_validation_rules_page = :command_validation_rules_page", ":command_validation_rules_page"),
	GLOBAL_VALIDATION_RULES("global_validation_rules", "global_validation_rules = :global_validation_rules", 
			":global_validation_rules"),
	TEMPLATE_SPLITTED("template_splitted", "template_splitted = :template_splitted", 
	        ":template_splitted");
	
	
	/**
	 * Il nome del campo cui fa riferimento l'alias.
	 */
	private String fieldName;
	
	/**
	 * La clausola contente il nome del parametro da interpolare.
	 */
	private String clause;
	
	/**
	 * Il valore da sostituire
	 */
	private String value;
	
	/**
	 * Stores the three strings unchanged. The accessors return them as the TableAlias contract
	 * requires.
	 */
	private TemplateForPageAlias(String fieldName, String statement, String value) {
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
