package it.csi.melograno.aggregatore.business;

/**
 * Coordinate della form su cui si lavora (utente, template, progressivo, nome, stato, pagina)
 * e nomi delle chiavi del contesto in cui riportarle; i comandi le leggono e le aggiornano.
 */
public class CoordVars {

	public String userId;
	public String templateCode;
	public Integer modelProgr;
	public String modelName;
	public String modelState;
	public Integer xpathId;
	public String xpathQuery;

	/**
	 * The constructor leaves these null. Set one to have commands copy that coordinate back into
	 * the context under this name (e.g. xpageId receives "11" after RenderCommand~11).
	 */
	public String userIdContextkey;
	public String templateCodeContextkey;
	public String modelProgrContextkey;
	public String modelNameContextkey;
	public String modelStateContextkey;
	public String xpathIdContextkey;
	public String xpathQueryContextkey;

	public CoordVars(String userId, String templateCode, Integer modelProgr, String modelName, String modelState, Integer xpathId,
			String xpathQuery) {
		this.userId = userId;
		this.templateCode = templateCode;
		this.modelProgr = modelProgr;
		this.modelName = modelName;
		this.modelState = modelState;
		this.xpathId = xpathId;
		this.xpathQuery = xpathQuery;
	}
}
