/*
 * Declares the form engine facade; its instance is the Spring bean that
 * AggregatoreFactory.create() returns. A form is addressed by user id, template code and model
 * progressive. The readTemplate overloads combine a stored or passed model, an optional extra
 * model and a mutable context, and render only the fragment the XPath query selects. Saving,
 * validation, command chains, indexes, lists and state changes all work on those same coordinates.
 */
package it.csi.melograno.aggregatore.business;

import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatore.integration.dao.row.FormRow;
import it.csi.melograno.aggregatore.integration.dao.row.ModelRow;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;
import it.csi.melograno.aggregatore.util.AggregatoreConfig;

import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Interfaccia della facade dell'aggregatore: gestione dei template, dei modelli dati
 * degli utenti, della loro validazione, dei comandi, degli indici e della stampa.
 * L'implementazione (AggregatoreImpl) si ottiene tramite AggregatoreFactory.
 */
public interface Aggregatore {

	/**
	 * Returns the live configuration, so a flag set on it, such as BeanShell outside FreeMarker,
	 * changes later renderings.
	 */
	AggregatoreConfig getConfig();

	/**
	 * Without a context, the submodel keys (those starting with _s_) are left out; with one,
	 * subXmlId and subXmlType pick the submodel to merge in.
	 */
	DataModel readModel(String userId, String templateCode, Integer modelProgr) throws AggregatoreException;

	DataModel readModel(String userId, String templateCode, Integer modelProgr, TreeMap<String, Object> context) throws AggregatoreException;

	/**
	 * Overloads without modelProgr render with no stored model, so fields stay empty unless
	 * extraModel supplies them.
	 */
	String readTemplate(String userId, String templateCode, String xpathQuery) throws AggregatoreException;

	String readTemplate(String userId, String templateCode, String xpathQuery, DataModel extraModel) throws AggregatoreException;

	String readTemplate(String userId, String templateCode, String xpathQuery, TreeMap<String, Object> context) throws AggregatoreException;

	String readTemplate(String userId, String templateCode, String xpathQuery, DataModel extraModel, TreeMap<String, Object> context) throws AggregatoreException;

	String readTemplate(String userId, String templateCode, String xpathQuery, Integer modelProgr, DataModel extraModel) throws AggregatoreException;

	String readTemplate(String userId, String templateCode, String xpathQuery, Integer modelProgr, TreeMap<String, Object> context) throws AggregatoreException;

	String readTemplate(String userId, String templateCode, String xpathQuery, Integer modelProgr, DataModel extraModel, TreeMap<String, Object> context) throws AggregatoreException;

	String readTemplate(String templateCode, String xpathQuery, DataModel model, DataModel extraModel) throws AggregatoreException;

	String readTemplate(String templateCode, String xpathQuery, DataModel model, TreeMap<String, Object> context) throws AggregatoreException;

	String readTemplate(String templateCode, String xpathQuery, DataModel model, DataModel extraModel, TreeMap<String, Object> context) throws AggregatoreException;

	/**
	 * A null modelProgr creates a form and returns its progressive: 1, then 2, for the same user
	 * and template. Otherwise posted values merge into the stored model. With subXmlId "new" in
	 * the context, the _s_ keys form a new submodel and its id is written back to the context.
	 */
	int saveModel(String userId, String templateCode, Integer modelProgr, String modelName, DataModel postedModel, Integer xpathId, String state, TreeMap<String, Object> context) throws AggregatoreException;

	int saveModel(String userId, String templateCode, Integer modelProgr, String modelName, DataModel postedModel, Integer xpathId, String state) throws AggregatoreException;

	/**
	 * Returns false when there was nothing to delete, as on a repeated call.
	 */
	boolean deleteModel(String userId, String templateCode, Integer modelProgr) throws AggregatoreException;

	boolean deleteSubModel(String userId, String templateCode, Integer modelProgr, String subXmlId, String subXmlType) throws AggregatoreException;

	void printPDF(String userId, String templateCode, Integer modelProgr, String draftStr, OutputStream out) throws AggregatoreException;

	void printPDF(String userId, String templateCode, Integer modelProgr, String draftStr, TreeMap<String, String> dynamicData, OutputStream out) throws AggregatoreException;

	/**
	 * Commands are separated by ';', a name from its arguments by '~', and arguments by ','; an
	 * unknown name raises AggregatoreException.
	 */
	String executeCommands(String serializedCommands, CoordVars vars, DataModel postedModel, TreeMap<String,Object> context) throws AggregatoreException;

	/**
	 * The boolean is the outcome; the messages are added to postedModel, keyed by field.
	 */
	boolean validateModel(String userId, String templateCode, Integer modelProgr, DataModel postedModel, TreeMap<String, Object> context) throws AggregatoreException;

	boolean validateCommand(String userId, String templateCode, Integer modelProgr, DataModel postedModel, TreeMap<String, Object> context, String serializedCommands) throws AggregatoreException;

	/**
	 * Checks the stored form as a whole; its messages go under AGGR_messageValidationWarn or
	 * AGGR_messageValidationError.
	 */
	boolean validateGlobal(String userId, String templateCode, Integer modelProgr, DataModel postedModel, TreeMap<String, Object> context) throws AggregatoreException;

	List<String> applyRules(String userId, String templateCode, Integer modelProgr, String nextState) throws AggregatoreException;

	IndexTree getIndexes(String userId, String templateCode, Integer modelProgr, TreeMap<String, Object> context) throws AggregatoreException;

	List<IndexItem> getIndexList(String userId, String templateCode, Integer modelProgr, TreeMap<String, Object> context) throws AggregatoreException;

	List<TemplateRow> getTemplateList() throws AggregatoreException;

	List<TemplateRow> getTemplateList(Date date) throws AggregatoreException;

	List<ModelRow> getModelList(String userId, String templateCode) throws AggregatoreException;

	List<FormRow> getFormList(String userId) throws AggregatoreException;

	List<FormRow> getFormList(String userId, Date date) throws AggregatoreException;

	/**
	 * Returns null when modelProgr is null.
	 */
	String getState(String userId, String templateCode, Integer modelProgr) throws AggregatoreException;

	void changeState(String userId, String templateCode, Integer modelProgr, String newState) throws AggregatoreException;

	Integer getIndexId(Integer templateId, Integer xpathId) throws AggregatoreException;

	Integer getTemplateId(String templateCode) throws AggregatoreException;

	Integer getModelId(String userId, String templateCode, Integer modelProgr) throws AggregatoreException;

	HashMap<String, String> getHmBSHLines();
}
