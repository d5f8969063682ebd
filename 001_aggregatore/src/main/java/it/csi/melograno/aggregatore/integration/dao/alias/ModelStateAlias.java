package it.csi.melograno.aggregatore.integration.dao.alias;

import it.csi.melograno.aggregatore.util.Constants;

/**
 * Alias per l'entità {@link ModelStateRow}.
 * 
 *
 */
public enum ModelStateAlias implements TableAlias, Constants {
	MODEL_STATE("model_state", "model_state = :model_state", ":model_state"),
	/**
	 * In ModelStateDAO.find this criterion is replaced by MODEL_STATE, once that is set to the
	 * matching index.
	 */
	MODEL_STATE_DESCR("model_state_descr", "model_state_descr = :model_state_descr", ":model_state_descr"),
	/**
	 * The Java names differ from the columns. FROM_DATE and TO_DATE map to d_inizio and d_fine,
	 * which are also the parameter names to bind.
	 */
	FROM_DATE("d_inizio", "d_inizio = :d_inizio", ":d_inizio"),
	TO_DATE("d_fine", "d_fine = :d_fine", ":d_fine");
	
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
	
	private ModelStateAlias(String fieldName, String statement, String value) {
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
