package it.csi.melograno.aggregatore.integration.dao.alias;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.integration.dao.impl.ModelDAOImpl;
import it.csi.melograno.aggregatore.util.Constants;

/**
 * Alias per l'entità {@link ModelRow}.
 */
public enum ModelAlias implements TableAlias, Constants {
	MODEL_ID("model_id", "model_id = :model_id", ":model_id"),
	TEMPLATE_CODE_FK("template_code_fk", "template_code_fk = :template_code_fk", ":template_code_fk"),
	/**
	 * The insert value numbers models per template and user as COALESCE(MAX(model_progr), 0) + 1.
	 * With rows 1, 2 and 3 for that pair it yields 4. With none, MAX is null, COALESCE gives 0 and
	 * the result is 1.
	 */
	MODEL_PROGR("model_progr", "model_progr = :model_progr", 
			"COALESCE((SELECT MAX(model_progr) FROM " + getTableName() + 
			" WHERE template_code_fk = :template_code_fk AND user_id = :user_id), 0) + 1"), 															
	USER_ID("user_id", "user_id = :user_id", ":user_id"),
	MODEL_NAME("model_name", "model_name = :model_name", ":model_name"),
	MODEL_LAST_UPDATE("model_last_update", "model_last_update = :model_last_update", ":model_last_update"),
	MODEL_STATE_FK("model_state_fk", "model_state_fk = :model_state_fk", ":model_state_fk"),
	/**
	 * XMLPARSE(DOCUMENT ...) turns the bound text into an XML value, so serialized_model must be a
	 * well-formed document.
	 */
	SERIALIZED_MODEL("serialized_model", "serialized_model = XMLPARSE(DOCUMENT :serialized_model)", 
			"XMLPARSE(DOCUMENT :serialized_model)");
	
	/**
	 * Il nome del campo cui fa riferimento l'alias.
	 */
	private String fieldName;
	
	/**
	 * La clausola contente il nome del parametro da interpolare.
	 */
	private String clause;
	
	/**
	 * Il valore contente il nome del parametro per la prepared statement
	 * oppure il nome del campo per la ricerca nella tabella
	 */
	private String value; 
	
	private ModelAlias(String fieldName, String statement, String value) {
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

	/**
	 * Called while the MODEL_PROGR constant is built. The application context must therefore be
	 * ready, holding a ModelDAOImpl under SPRINGBEAN_MODELDAO_ID, when ModelAlias is first loaded.
	 * Any other bean type makes the cast throw ClassCastException.
	 */
	public static String getTableName() {
		ModelDAOImpl dao = (ModelDAOImpl) ContextProvider.getApplicationContext().getBean(SPRINGBEAN_MODELDAO_ID);
		return dao.getTableName();
	}


}
