package it.csi.melograno.aggregatore.integration.dao.alias;

/**
 * Alias per l'entità {@link ModelIndexRow}.
 * 
 *
 */
public enum ModelIndexAlias implements TableAlias {
	/**
	 * Each constant binds a parameter named after its column; value() holds the same placeholder
	 * used in the clause.
	 */
	MODEL_ID("model_id", "model_id = :model_id", ":model_id"), 															
	INDEX_ID("index_id", "index_id = :index_id", ":index_id");
	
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
	
	private ModelIndexAlias(String fieldName, String statement, String value) {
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
