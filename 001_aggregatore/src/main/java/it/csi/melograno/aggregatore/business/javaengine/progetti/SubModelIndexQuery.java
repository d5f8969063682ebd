/*
 * Holder of a query string, a paramIdDomanda flag and the name of an index field in the model,
 * returned by directives from getSubModelIndexQuery; it has no behaviour beyond accessors and
 * toString.
 */
package it.csi.melograno.aggregatore.business.javaengine.progetti;

public class SubModelIndexQuery {

	private String query;
	/**
	 * False unless set by a constructor or setter; the no-argument constructor leaves query and
	 * indexFieldInModel null.
	 */
	private boolean paramIdDomanda = false;
	private String indexFieldInModel;

	public SubModelIndexQuery() {
	}

	public SubModelIndexQuery(String query, boolean paramIdDomanda) {
		// Leaves indexFieldInModel null.
		this(query, paramIdDomanda, null);
	}

	public SubModelIndexQuery(String query, boolean paramIdDomanda, String indexFieldInModel) {
		super();
		this.query = query;
		this.paramIdDomanda = paramIdDomanda;
		this.indexFieldInModel = indexFieldInModel;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public boolean isParamIdDomanda() {
		return paramIdDomanda;
	}

	public void setParamIdDomanda(boolean paramIdDomanda) {
		this.paramIdDomanda = paramIdDomanda;
	}

	public String getIndexFieldInModel() {
		return indexFieldInModel;
	}

	public void setIndexFieldInModel(String indexFieldInModel) {
		this.indexFieldInModel = indexFieldInModel;
	}

	@Override
	public String toString() {
		return "SubModelIndexQuery [query=" + query + ", paramIdDomanda=" + paramIdDomanda + ", indexFieldInModel=" + indexFieldInModel + "]";
	}

}
