/*
 * Maps each column of the form view to a condition of the form "column = :column", whose named
 * parameter has the same name as the column. DAO code can therefore turn a TableAlias key in a
 * criteria map into a WHERE fragment and a parameter name. Unlike the other alias enums, it stores
 * no value expression.
 */
package it.csi.melograno.aggregatore.integration.dao.alias;

/**
 * Alias per l'entità {@link FormRow}.
 */
public enum FormAlias implements TableAlias {
	TEMPLATE_CODE("template_code", "template_code = :template_code"),
	TEMPLATE_NAME("template_name", "template_name = :template_name"),
	TEMPLATE_DESCRIPTION("template_description", "template_description = :template_description"),
	TEMPLATE_LAST_UPDATE("template_last_update", "template_last_update = :template_last_update"),
	TEMPLATE_VALID_FROM_DATE("template_valid_from_date", "template_valid_from_date = :template_valid_from_date"),
	TEMPLATE_VALID_TO_DATE("template_valid_to_date", "template_valid_to_date = :template_valid_to_date"),
	MODEL_PROGR("model_progr", "model_progr = :model_progr"),
	MODEL_NAME("model_name", "model_name = :model_name"),
	MODEL_LAST_UPDATE("model_last_update", "model_last_update = :model_last_update"),
	MODEL_STATE("model_state", "model_state = :model_state"),
	MODEL_STATE_DESCR("model_state_descr", "model_state_descr = :model_state_descr"),
	USER_ID("user_id", "user_id = :user_id");
	
	/**
	 * Il nome del campo cui fa riferimento l'alias.
	 */
	private String fieldName;
	
	/**
	 * La clausola contente il nome del parametro da interpolare.
	 */
	private String clause;
	
	private FormAlias(String fieldName, String statement) {
		this.fieldName = fieldName;
		this.clause = statement;
	}

	@Override
	public String fieldName() {
		return fieldName;
	}	
	
	@Override
	public String clause() {
		return clause;
	}

	/**
	 * No constant carries a value expression, so value() returns null for every member. Code that
	 * builds SQL from value() gets null for any FormAlias.
	 */
	@Override
	public String value() {
		return null;
	}	
}
