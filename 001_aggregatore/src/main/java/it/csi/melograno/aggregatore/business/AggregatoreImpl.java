/*
 * Loads, merges, saves, validates, renders and prints per-user data models and their FreeMarker
 * templates, and builds page indexes for them. Models travel as DataModel objects with a
 * serialized side (a TreeMap of flat string keys) and a deserialized side (a nested map). Reads go
 * from a DAO row through XStream into a TreeMap ordered by KeyComparator. Keys containing "_s_"
 * belong to sub-models stored per user, template, progressive, type and position; the save, read
 * and command paths split them out or merge them back using the context entries "subXmlId" and
 * "subXmlType". Template, validation and index code can name a Java class after a "!RUNCLASS!:"
 * marker, which is loaded by reflection, or can be Beanshell evaluated with the model and context
 * bound. The DAOs, FreeMarker configurations, config and report engine come in through setters and
 * are used without null checks.
 */
package it.csi.melograno.aggregatore.business;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.ParseException;
import bsh.TargetError;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;

import freemarker.core.Environment;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import it.csi.melograno.aggregatore.business.commands.Command;
import it.csi.melograno.aggregatore.business.commands.LabelCommand;
import it.csi.melograno.aggregatore.business.commands.SaveCommand;
import it.csi.melograno.aggregatore.business.javaengine.commonality.IndexStatus;
import it.csi.melograno.aggregatore.business.javaengine.commonality.IndexStatusProvider;
import it.csi.melograno.aggregatore.business.javaengine.progetti.AbstractDirettiva;
import it.csi.melograno.aggregatore.business.javaengine.progetti.AbstractSectionPage;
import it.csi.melograno.aggregatore.business.javaengine.progetti.SubModelIndexQuery;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatore.freemarker.FreemarkerBshTools;
import it.csi.melograno.aggregatore.integration.dao.FormDAO;
import it.csi.melograno.aggregatore.integration.dao.ModelDAO;
import it.csi.melograno.aggregatore.integration.dao.ModelIndexDAO;
import it.csi.melograno.aggregatore.integration.dao.ModelStateDAO;
import it.csi.melograno.aggregatore.integration.dao.RuleDAO;
import it.csi.melograno.aggregatore.integration.dao.SubModelDAO;
import it.csi.melograno.aggregatore.integration.dao.TemplateDAO;
import it.csi.melograno.aggregatore.integration.dao.TemplateForPageDAO;
import it.csi.melograno.aggregatore.integration.dao.TemplateIndexDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.FormAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.ModelAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.ModelIndexAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.RuleAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.SubModelAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateIndexAlias;
import it.csi.melograno.aggregatore.integration.dao.impl.SubModelIndexDAOImpl;
import it.csi.melograno.aggregatore.integration.dao.row.FormRow;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.ModelIndexRow;
import it.csi.melograno.aggregatore.integration.dao.row.ModelRow;
import it.csi.melograno.aggregatore.integration.dao.row.RuleRow;
import it.csi.melograno.aggregatore.integration.dao.row.SubModelRow;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateIndexRow;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;
import it.csi.melograno.aggregatore.util.AggregatoreConfig;
import it.csi.melograno.aggregatore.util.Constants;
import it.csi.melograno.aggregatore.util.CustomMapConverter;
import it.csi.melograno.aggregatore.util.MatchingTagUtils;
import it.csi.melograno.aggregatore.util.ModelConverter;
import it.csi.melograno.aggregatore.util.TemplateReader;
import it.csi.melograno.aggregatore.util.Utils;
import it.csi.melograno.aggregatore.util.validation.ValidationUtils;
import it.csi.util.performance.StopWatch;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xml.sax.InputSource;

/**
 * Classe che effettua l'implementazione di tutte le funzionalità messe a disposizione per la
 * gestione dei modelli e dei corrispondenti template. Per comodità è separata dalla classe
 * corrispondente all'interfaccia in modo da rendere più chiara quest'ultima. L'accesso
 * è consentito solo tramite l'interfaccia.
 */
class AggregatoreImpl implements Aggregatore, Constants {
	/**
	 * Source label passed to the StopWatch timing dumps, so elapsed-time log lines carry a fixed
	 * class name whatever the runtime class is.
	 */
	private static final String CLASS_NAME = "AggregatoreImpl";
	/**
	 * Values that printPDF compares with reportEngine. The style-report branch feeds the
	 * template's stored PDF XML to Printer. The Flying Saucer branch renders FreeMarker output
	 * with ITextRenderer. The openhtmltopdf value is recognised but throws
	 * UnsupportedOperationException, just as an unknown value does.
	 */
	private static final String STYLE_REPORT = "styleReport";
	private static final String FLYING_SAUCER = "flyingSaucer";
	private static final String OPENHTML_TO_PDF = "openhtmltopdf";

	/**
	 * The category is the simple class name plus ".facade", not the fully qualified name, so
	 * logging configuration has to target that category.
	 */
	private final Logger logger = Logger.getLogger(getClass().getSimpleName() + ".facade");

	/**
	 * Supplies the StopWatch logger name, the command and parameter separators, the local template
	 * path and the two switches that choose how readTemplate runs page code; setConfig and
	 * setAggregatoreConfig both write it.
	 */
	protected AggregatoreConfig config;

	@Override
	public AggregatoreConfig getConfig() {
		return config;
	}

	public void setConfig(AggregatoreConfig config) {
		this.config = config;
	}

	/**
	 * Page code per composed template name, read by readTemplate to decide between a "!RUNCLASS!:"
	 * Java page and Beanshell evaluated outside FreeMarker. This class only reads it;
	 * getHmBSHLines hands the map itself to callers, who fill it.
	 */
	private HashMap<String, String> hmBSHLines = new HashMap<String, String>();
	/**
	 * The PDF configuration is read only by the Flying Saucer branch of printPDF; the other
	 * configuration resolves templates in readTemplate.
	 */
	protected Configuration freemarkerPDFConfig;
	protected Configuration freemarkerConfig;
	protected TemplateDAO templateDAO;
	protected TemplateForPageDAO templateForPageDAO;
	protected TemplateIndexDAO templateIndexDAO;
	protected ModelDAO modelDAO;
	protected SubModelDAO subModelDAO;
	protected ModelIndexDAO modelIndexDAO;
	protected ModelStateDAO modelStateDAO;
	protected RuleDAO ruleDAO;
	protected FormDAO formDAO;

	/**
	 * Selects the branch in printPDF; a null value matches no constant and ends in the final
	 * UnsupportedOperationException.
	 */
	protected String reportEngine;

	private ModelConverter modelConverter;

	/**
	 * Creates the converter on the first call and returns the same instance afterwards, so every
	 * serialize, deserialize and seekAndDestroy call in this class shares it.
	 */
	public ModelConverter getModelConverter() {
		if(modelConverter == null) {
			modelConverter = new ModelConverter();
		}

		return modelConverter;
	}

	/**
	 * Looks up one model row, turns its XML into a map with XStream and copies that map into a
	 * KeyComparator-ordered TreeMap, which becomes the deserialized side of a new DataModel. The
	 * XStream setup (UTF-8 DOM driver, "__"/"_" name replacer, CustomMapConverter, aliases "value"
	 * and "map") is the same one saveModel and insertSubModel use to write, so stored XML reads
	 * back into the same shape.
	 */
	private DataModel readModel(Map<TableAlias, Object> filters) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readModel(filters:...)] ";
		logger.debug("[AggregatoreImpl::readModel(filters:...)] BEGIN");

		// The same StopWatch is restarted three times to time the database read, the XML parse and
		// the re-sort separately.
		StopWatch stopWatch = new StopWatch(config.getLoggerName());
		stopWatch.start();

		XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));
		xstream.registerConverter(new CustomMapConverter(xstream.getMapper()));

		xstream.alias("value", String.class);
		xstream.alias("map", LinkedHashMap.class);

		ModelRow modelRow = modelDAO.lookup(filters);

		String serializedModel = modelRow.getSerializedModel();

		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "readModel","AGGREGATORE", "tempo lettura model da DB");

		stopWatch.start();
		Map<String, Object> dataModel = (Map<String, Object>) xstream.fromXML(serializedModel);
		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "readModel","AGGREGATORE", "tempo xstream.fromXML");

		stopWatch.start();
		// Re-sorts the top-level entries by KeyComparator instead of keeping the order the parsed
		// LinkedHashMap had.
		TreeMap<String, Object> sortedMap = new TreeMap<String, Object>(new KeyComparator());
		sortedMap.putAll(dataModel);

		DataModel model = new DataModel();
		model.setDeserializedModel(sortedMap);
		stopWatch.stop();

		stopWatch.dumpElapsed(CLASS_NAME, "readModel","AGGREGATORE", "tempo model.setDeserializedModel");

		logger.debug("[AggregatoreImpl::readModel(filters:...)] END");
		return model;
	}

	@Override
	public DataModel readModel(String userId, String templateCode, Integer modelProgr) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:"
				+ modelProgr + ")] ";
		logger.debug(logprefix + "BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();

		filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
		filters.put(ModelAlias.MODEL_PROGR, modelProgr);
		filters.put(ModelAlias.USER_ID, userId);

		DataModel result = readModel(filters);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public DataModel readModel(String userId, String templateCode, Integer modelProgr, TreeMap<String, Object> context) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:"
				+ modelProgr + ", context:....)] ";
		logger.debug(logprefix + "BEGIN");

		DataModel resultModel = new DataModel();
		DataModel resultTmpModel = readModel(userId, templateCode, modelProgr);

		// recupero il dato per individuare il subXML aperto in maschera
		String subXmlId = (String) context.get("subXmlId");
		String subXmlType = (String) context.get("subXmlType");

		logger.debug(logprefix + "subXmlId=" + subXmlId);
		logger.debug(logprefix + "subXmlType=" + subXmlType);

		// se subXmlId e subXmlType != null leggo dalla tabella aggr_t_submodel
		if (!Utils.isEmpty(subXmlId) && !Utils.isEmpty(subXmlType)) {
			logger.debug(logprefix + "leggo da AGGR_T_SUBMODEL");
			DataModel resultSubModel = readSubModel(userId, templateCode, modelProgr, subXmlId, subXmlType);

			@SuppressWarnings("unchecked")
			TreeMap<String, String> subTreeMap = resultSubModel.getSerializedModel();

			@SuppressWarnings("unchecked")
			TreeMap<String, String> modelTreeMap = (TreeMap<String, String>) resultTmpModel.getSerializedModel();

			logger.debug(logprefix + "mappa nodi PRE modelTreeMap.size= " + modelTreeMap.size());

			// merge fra dataModel e subModel solo per le chiavi con filtro "_s_"

			Iterator contextIter = subTreeMap.entrySet().iterator();

			while (contextIter.hasNext()) {
				Map.Entry ent = (Map.Entry) contextIter.next();
				String key = (String) ent.getKey();
				if (key.contains("_s_")) {
					// sovrascriviamo anche se presente
					modelTreeMap.put(key, (String) ent.getValue());
				}
			}

			logger.debug(logprefix + "mappa nodi POST modelTreeMap.size= " + modelTreeMap.size());

			resultModel.setSerializedModel(modelTreeMap);
			// The deserialized side is rebuilt from the merged flat map; otherwise it would not
			// show the keys just copied in.
			resultModel.setDeserializedModel(getModelConverter().deserializeTreeMap(modelTreeMap));

		} else {
			logger.debug(logprefix + "subXmlId-subXmlType nulli, eseguo readModel standard");
			resultModel = resultTmpModel;
		}

		logger.debug(logprefix + "END");

		return resultModel;
	}

	private DataModel readSubModel(String userId, String templateCode, Integer modelProgr, String subXmlId, String subXmlType)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readSubModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:"
				+ modelProgr + ", subXmlId:" + subXmlId + ")] ";
		logger.debug(logprefix + "BEGIN");

		DataModel result = new DataModel();

		if (!Utils.isEmpty(subXmlId) && !Utils.isEmpty(subXmlType) && !"new".equals(subXmlId)) {
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(SubModelAlias.TEMPLATE_CODE_FK, templateCode);
			filters.put(SubModelAlias.MODEL_PROGR, modelProgr);
			filters.put(SubModelAlias.USER_ID, userId);
			filters.put(SubModelAlias.POSIZIONE, Integer.parseInt(subXmlId));
			filters.put(SubModelAlias.XML_TYPE, subXmlType);

			result = readSubModel(filters);
		}

		logger.debug(logprefix + "END");
		return result;
	}

	/**
	 * Same deserialization as the private readModel, but a missing row is tolerated: it logs and
	 * returns an empty DataModel. The timing labels reuse the "readModel" name.
	 */
	private DataModel readSubModel(Map<TableAlias, Object> filters) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readSubModel(filters:...)] ";
		logger.debug("[AggregatoreImpl::readSubModel(filters:...)] BEGIN");

		StopWatch stopWatch = new StopWatch(config.getLoggerName());
		stopWatch.start();

		XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));
		xstream.registerConverter(new CustomMapConverter(xstream.getMapper()));

		xstream.alias("value", String.class);
		xstream.alias("map", LinkedHashMap.class);

		SubModelRow modelRow = subModelDAO.lookup(filters);

		DataModel model = new DataModel();
		if (modelRow != null) {
			String serializedModel = modelRow.getSerializedModel();

			stopWatch.stop();
			stopWatch.dumpElapsed(CLASS_NAME, "readModel","AGGREGATORE", "tempo lettura model da DB");

			stopWatch.start();
			Map<String, Object> dataModel = (Map<String, Object>) xstream.fromXML(serializedModel);
			stopWatch.stop();
			stopWatch.dumpElapsed(CLASS_NAME, "readModel","AGGREGATORE", "tempo xstream.fromXML");

			stopWatch.start();
			TreeMap<String, Object> sortedMap = new TreeMap<String, Object>(new KeyComparator());
			sortedMap.putAll(dataModel);

			model.setDeserializedModel(sortedMap);
			stopWatch.stop();

			stopWatch.dumpElapsed(CLASS_NAME, "readModel","AGGREGATORE", "tempo model.setDeserializedModel");

		} else {
			logger.debug(logprefix + "nessun entry in aggr_t_submodel");
		}

		logger.debug("[AggregatoreImpl::readSubModel(filters:...)] END");
		return model;
	}

	@Override
	public String readTemplate(String userId, String templateCode, String xpathQuery) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 1 (" + "userId:" + userId + ", templateCode:" + templateCode + ", xpathQuery:"
				+ xpathQuery + ")] ";
		logger.debug(logprefix + "BEGIN");

		String result = readTemplate(userId, templateCode, xpathQuery, new DataModel(), null);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String userId, String templateCode, String xpathQuery, DataModel extraModel) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 2 (" + "userId:" + userId + ", templateCode:" + templateCode + ", xpathQuery:"
				+ xpathQuery + ", extraModel:...)] ";
		logger.debug(logprefix + "BEGIN");

		String result = readTemplate(userId, templateCode, xpathQuery, extraModel, null);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String userId, String templateCode, String xpathQuery, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 3 (" + "userId:" + userId + ", templateCode:" + templateCode + ", xpathQuery:"
				+ xpathQuery + ", context:...)] ";
		logger.debug(logprefix + "BEGIN");

		String result = readTemplate(userId, templateCode, xpathQuery, new DataModel(), context);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String userId, String templateCode, String xpathQuery, DataModel extraModel, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 4 (" + "userId:" + userId + ", templateCode:" + templateCode + ", xpathQuery:"
				+ xpathQuery + ", extraModel:..., context:...)] ";
		logger.debug(logprefix + "BEGIN");

		// userId is not used, so:

		String result = readTemplate(templateCode, xpathQuery, new DataModel(), extraModel, context);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String userId, String templateCode, String xpathQuery, Integer modelProgr, DataModel extraModel)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 5 (" + "userId:" + userId + ", templateCode:" + templateCode + ", xpathQuery:"
				+ xpathQuery + ", modelProgr:" + modelProgr + ", extraModel:...)] ";
		logger.debug(logprefix + "BEGIN");

		String result = readTemplate(userId, templateCode, xpathQuery, modelProgr, extraModel, null);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String userId, String templateCode, String xpathQuery, Integer modelProgr, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 6 (" + "userId:" + userId + ", templateCode:" + templateCode + ", xpathQuery:"
				+ xpathQuery + ", modelProgr:" + modelProgr + ", context:...)] ";
		logger.debug(logprefix + "BEGIN");

		String result = readTemplate(userId, templateCode, xpathQuery, modelProgr, new DataModel(), context);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String userId, String templateCode, String xpathQuery, Integer modelProgr, DataModel extraModel,
			TreeMap<String, Object> context) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 7 (" + "userId:" + userId + ", templateCode:" + templateCode + ", xpathQuery:"
				+ xpathQuery + ", modelProgr:" + modelProgr + ", extraModel:..., context:...)] ";
		logger.debug(logprefix + "BEGIN");

		StopWatch stopWatch = new StopWatch(config.getLoggerName());
		stopWatch.start();
		DataModel model = readModel(userId, templateCode, modelProgr);

		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "readTemplate 7 - readModel", "AGGREGATORE", "");

		String result = readTemplate(templateCode, xpathQuery, model, extraModel, context);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String templateCode, String xpathQuery, DataModel model, DataModel extraModel) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 8 (" + "templateCode:" + templateCode + ", xpathQuery:" + xpathQuery
				+ ", model:..., extraModel:...)] ";
		logger.debug(logprefix + "BEGIN");

		String result = readTemplate(templateCode, xpathQuery, model, extraModel, null);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String templateCode, String xpathQuery, DataModel model, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 9 (" + "templateCode:" + templateCode + ", xpathQuery:" + xpathQuery
				+ ", model:..., context:...)] ";
		logger.debug(logprefix + "BEGIN");

		StopWatch stopWatch = new StopWatch(config.getLoggerName());
		stopWatch.start();
		String result = readTemplate(templateCode, xpathQuery, model, new DataModel(), context);
		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "readTemplate UNO", "AGGREGATORE", "");

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String readTemplate(String templateCode, String xpathQuery, DataModel model, DataModel extraModel, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::readTemplate 10 (" + "templateCode:" + templateCode + ", xpathQuery:" + xpathQuery
				+ ", model:..., extraModel, context:...)] ";
		logger.debug(logprefix + "BEGIN");

		StopWatch stopWatch = new StopWatch(config.getLoggerName());
		stopWatch.start();
		StringWriter out = new StringWriter();
		boolean isTemplateSplitted = templateDAO.isSplitted(templateCode);
		logger.info(logprefix + "isTemplateSplitted:" + isTemplateSplitted);
		// Split templates are stored one per page, so the xpath becomes part of the name. Example:
		// template "T" with xpath "/a/b" resolves to "T" + SEPARATOR_TEMPLATECODE_XPATHQUERY +
		// "/a/b" when split; when not split it stays "T" and the full output is filtered by the
		// xpath later.
		String templateCodeComposed = templateCode + (isTemplateSplitted ? Constants.SEPARATOR_TEMPLATECODE_XPATHQUERY + xpathQuery : "");
		logger.info(logprefix + "templateCodeComposed:" + templateCodeComposed);

		// recupero il dato per individuare il subXML aperto in maschera
		String subXmlId = context != null ? (String) context.get("subXmlId") : null;
		String subXmlType = context != null ? (String) context.get("subXmlType") : null;
		logger.info(logprefix + "subXmlId= " + subXmlId);
		logger.info(logprefix + "subXmlType= " + subXmlType);

		try {

			// A null model or extra model is replaced with an empty one and a warning is logged,
			// so rendering still runs on whatever data remains.
			if (model == null) {
				model = new DataModel();
				logger.warn(logprefix + " MODEL NON PROPAGATO ALLA READ TEMPLATE - VIENE REISTANZIATO");
			}

			@SuppressWarnings("unchecked")
			TreeMap<String, String> serializedMergedModel = (TreeMap<String, String>) model.getSerializedModel();

			if (extraModel == null) {
				extraModel = new DataModel();
				logger.warn(logprefix + " EXTRA MODEL NON PROPAGATO ALLA READ TEMPLATE - VIENE REISTANZIATO");
			}

			// For an existing sub-model, the user and progressive come from the context keys
			// "xuserId" and "xformProg", so those must be present whenever an id other than "new"
			// and a type are given.
			if (!Utils.isEmpty(subXmlId) && !Utils.isEmpty(subXmlType) && !"new".equals(subXmlId)) {
				logger.debug(logprefix + "subXmlId-subXmlType validi, recupero un xml dalla AGGR_T_SUBMODEL");

				String userId = (String) context.get("xuserId");
				Integer modelProgr = (Integer) context.get("xformProg");

				logger.debug(logprefix + "userId= " + userId);
				logger.debug(logprefix + "modelProgr= " + modelProgr);

				DataModel subXmlModel = readSubModel(userId, templateCode, modelProgr, subXmlId, subXmlType);

				logger.debug(logprefix + "letto subXmlModel ");
				if (subXmlModel != null) {
					@SuppressWarnings("unchecked")
					TreeMap<String, String> serSubXmlMap = subXmlModel.getSerializedModel();
					Iterator contextIter = serSubXmlMap.entrySet().iterator();

					while (contextIter.hasNext()) {
						Map.Entry entry = (Map.Entry) contextIter.next();

						String kk = ((String) entry.getKey());
						String vv = ((String) entry.getValue());
						String newKey = kk;
						logger.debug(logprefix + "aggiunta newKey= " + newKey);
						// Keys already on the main map win, so sub-model rows can add entries but
						// cannot replace ones the main model holds.
						if (!serializedMergedModel.containsKey(newKey)) {
							// non lascio sovrascrivere per salvare indici di lista
							serializedMergedModel.put(newKey, vv);
						}
					}

					logger.debug(logprefix + "Rimuovo le chiavi dei nodi DELETED");
					// Gestione caso eliminazione dati.
					Set<String> keysToDelete = new TreeSet<>();
					for (Map.Entry<String, String> entry : serializedMergedModel.entrySet()) {
						if (Constants.DELETED_MARKER.equals(entry.getValue())) {
							for (Map.Entry<String, String> dbEntry : serializedMergedModel.entrySet()) {
								if (dbEntry.getKey().startsWith(entry.getKey().replace("Status", "")) && !dbEntry.getKey().equals(entry.getKey().replace("Status", "")) ||
								    dbEntry.getKey().startsWith(entry.getKey()) && !dbEntry.getKey().equals(entry.getKey())) {
									keysToDelete.add(dbEntry.getKey().replace("Status", ""));
								}
							}
						}
					}
					logger.debug(logprefix + "keysToDelete size=" + keysToDelete.size());
					serializedMergedModel.keySet().removeAll(keysToDelete);
				}
			}

			// aggiunta aritmetica dell'extraModel
			serializedMergedModel.putAll(extraModel.getSerializedModel());

			DataModel mergedModel = new DataModel();
			mergedModel.setSerializedModel(serializedMergedModel);

			logger.debug(logprefix + "inietta il modello e il contesto nel template");

			StopWatch stop2 = new StopWatch(config.getLoggerName());
			stop2.start();
			// Each '*' becomes '%' before the lookup; the replaced name is the key used both for
			// the FreeMarker template and for the page-code map.
			templateCodeComposed = templateCodeComposed.replace('*', '%');

			logger.info("config.isBeanshellOutsideFreemarker() " + config.isBeanshellOutsideFreemarker());
			logger.info("config.isAbleToRunJavaClasses() " + config.isAbleToRunJavaClasses());
			logger.info("************************************************************ ");
			logger.info("************************************************************ ");
			logger.info("*****************BEGIN FREEMARKER ENGINE************************** ");
			logger.info("************************************************************ ");
			logger.info("************************************************************ ");

			// An unknown template name throws IOException here, which the outer handler turns into
			// AggregatoreException.
			Template template = freemarkerConfig.getTemplate(templateCodeComposed);

			// StringUtils.trim leaves a null entry as null, so a template with no page code takes
			// the plain FreeMarker route.
			String code = getHmBSHLines().get(templateCodeComposed);
			code = StringUtils.trim(code);

			logger.info("CODE: " + code);

			// The class name is the text after "!RUNCLASS!:" up to the first newline, trimmed.
			// Example: "!RUNCLASS!: x.y.Page\nrest" gives "x.y.Page". Without a newline the rest
			// of the code is taken.
			if (config.isAbleToRunJavaClasses() && !Utils.isEmpty(code) && code.contains("!RUNCLASS!:")) {
				logger.debug("USING JAVA CLASS FOR INJECT FREEMARKER: BEGIN");
				String className = StringUtils.substringAfter(code, "!RUNCLASS!:");
				if (code.contains("\n")) {
					className = StringUtils.substringBetween(code, "!RUNCLASS!:", "\n");
				}

				className = StringUtils.trim(className);
				logger.info("USING JAVA CLASS FOR INJECT FREEMARKER: Classname (trimmed):[" + className + "]");

				try {
					// Loading the class first makes a missing class end in the
					// ClassNotFoundException handler with its own message.
					Class.forName(className);

					// The FreeMarker root data is the caller's model, while the page object gets
					// the merged model and the environment's current namespace. inject therefore
					// runs against the same namespace that env.process then renders.
					Environment env = template.createProcessingEnvironment(model.getDeserializedModel(), out);

					// Now instantiate the object of this class
					AbstractSectionPage page = newAbstractSectionPage(className, context, env.getCurrentNamespace(),
					    mergedModel.getDeserializedModel());

					page.inject(); // NEEEDED for the inject method
					env.process();

				} catch (ClassNotFoundException e) {
					logger.error("USING JAVA CLASS FOR INJECT FREEMARKER: ClassNotFoundException:[" + className + "]", e);
					throw new RuntimeException("Classe non trovata:[" + className + "]", e);
				} catch (InstantiationException e) {
					logger.error("USING JAVA CLASS FOR INJECT FREEMARKER: InstantiationException:[" + className + "]", e);
					throw new RuntimeException("InstantiationException:[" + className + "]", e);
				} catch (IllegalAccessException e) {
					logger.error("USING JAVA CLASS FOR INJECT FREEMARKER: IllegalAccessException:[" + className + "]", e);
					throw new RuntimeException("IllegalAccessException:[" + className + "]", e);
				} catch (Exception e) {
					logger.error("USING JAVA CLASS FOR INJECT FREEMARKER: Error during inject:[" + className + "]", e);
					throw new RuntimeException("Exception:[" + className + "]", e);
				}

			} else {
				// The Beanshell-outside route needs the switch on and page code present. The
				// script sees "tools", "ns" (the template namespace), "logger", "model" (merged,
				// deserialized) and "context", and runs to completion before env.process renders.
				if (config.isBeanshellOutsideFreemarker() && !Utils.isEmpty(getHmBSHLines().get(templateCodeComposed))) {

					logger.info("USING BEANSHELL OUTSIDE FREEMARKER ");
					String bshCodeToEvaluate = getHmBSHLines().get(templateCodeComposed);

					logger.info("HANDLING TEMPLATE [" + template.getName() + "]");

					Interpreter interpreteBsh = new Interpreter();

					// Setting context data
					Environment env = template.createProcessingEnvironment(model.getDeserializedModel(), out);
					env.setCustomAttribute(Constants.IS_BEANSHELL_OUTSIDE_FREEMARKER, config.isBeanshellOutsideFreemarker());

					try {
						// Instantiate a new helper tools object
						interpreteBsh.set("tools", new FreemarkerBshTools());
						logger.debug("BeanshellOutputWriter : settato tools");

						interpreteBsh.set("ns", env.getCurrentNamespace());
						logger.debug("BeanshellOutputWriter : settato ns");

						interpreteBsh.set("logger", logger);
						logger.debug("BeanshellOutputWriter : settato logger");

						interpreteBsh.set("model", mergedModel.getDeserializedModel());
						logger.debug("BeanshellOutputWriter : settato model");

						interpreteBsh.set("context", context);
						logger.debug("BeanshellOutputWriter : settato context");
					} catch (EvalError e) {
						throw new RuntimeException("Errore nell'impostazione dell'ambiente beanshell ", e);
					}

					// Now eval the bean-shell
					try {
						logger.info("GOING TO EVALUATE \n" + bshCodeToEvaluate);
						interpreteBsh.eval(bshCodeToEvaluate);
					} catch (TargetError e) {
						logger.error(logprefix, e);
						throw new RuntimeException("Errore [TargetError] nell'interpretazione dello script beanshell [Source file: "
								+ e.getErrorSourceFile() + " - Line: " + e.getErrorLineNumber() + " - Text: " + e.getErrorText() + "]", e);
					} catch (ParseException e) {
						logger.error(logprefix, e);
						throw new RuntimeException("Errore [ParseException] nell'interpretazione dello script beanshell [Source file: "
								+ e.getErrorSourceFile() + " - Line: " + e.getErrorLineNumber() + " - Text: " + e.getErrorText() + "]", e);
					} catch (EvalError e) {
						logger.error(logprefix, e);
						throw new RuntimeException("Errore [EvalError] nell'interpretazione dello script beanshell [Source file: "
								+ e.getErrorSourceFile() + " - Line: " + e.getErrorLineNumber() + " - Text: " + e.getErrorText() + "]", e);
					}

					env.process();
				} else {
					// Default route: the context, the switch value and the merged model are
					// attached to the environment as custom attributes, where template-side code
					// can read them during process.
					logger.info("USING BEANSHELL INSIDE FREEMARKER");
					logger.info("HANDLING TEMPLATE [" + template.getName() + "]");

					Environment env = template.createProcessingEnvironment(model.getDeserializedModel(), out);

					env.setCustomAttribute(Constants.FTL_CONTEXT_ENV_KEY, context);
					env.setCustomAttribute(Constants.IS_BEANSHELL_OUTSIDE_FREEMARKER, config.isBeanshellOutsideFreemarker());
					env.setCustomAttribute(Constants.FTL_MODEL_ENV_KEY, mergedModel.getDeserializedModel());

					// Here the beanshell code will be applied, too:
					env.process();
				}

				logger.info("************************************************************ ");
				logger.info("************************************************************ ");
				logger.info("*****************END FREEMARKER ENGINE************************** ");
				logger.info("************************************************************ ");
				logger.info("************************************************************ ");
			}

			stop2.stop();
			stop2.dumpElapsed(CLASS_NAME, "readTemplate 10", "AGGREGATORE", "freemarker tempo di processo del template");
			logger.debug(logprefix + "template processato");
		} catch (IOException e) {
			logger.error(logprefix, e);
			throw new AggregatoreException("Problema nel reperimento del template Freemarker.", e);
		} catch (TemplateException e) {
			logger.error(logprefix, e);
			throw new AggregatoreException("Problema nell'elaborazione del template Freemarker.", e);
		}

		String result;
		if ("//*".equals(xpathQuery)) {
			logger.debug(logprefix + "ALL_TEMPLATE.equals(xpathQuery) toString");
			result = out.toString();
		} else if (isTemplateSplitted) {
			result = out.toString();
		} else {
			result = filterTemplate(out.toString(), xpathQuery);
		}

		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "readTemplate", "AGGREGATORE", "tempo esecuzione totale readTemplate");

		logger.debug(logprefix + "END");
		return result;
	}

	/**
	 * Parses the rendered text as XML, evaluates the xpath as a node set, and writes each matched
	 * node in document order into one string without an XML declaration. No match gives an empty
	 * string. Output that is not well-formed XML, or a bad expression, ends as
	 * AggregatoreException through the XPathExpressionException handler.
	 */
	private String filterTemplate(String template, String xpathQuery) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::filterTemplate(" + "template:..., xpathQuery:" + xpathQuery + ")] ";
		logger.debug(logprefix + "BEGIN");
		StopWatch stopwatch = new StopWatch(config.getLoggerName());
		stopwatch.start();

		XPathFactory factory = XPathFactory.newInstance();
		XPath xPath = factory.newXPath();
		try {
			XPathExpression expr = xPath.compile(xpathQuery);
			NodeList nodeList = (NodeList) expr.evaluate(new InputSource(new StringReader(template)), XPathConstants.NODESET);

			StringWriter writer = new StringWriter();

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();

			Properties props = new Properties();
			props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperties(props);

			for (int i = 0; i < nodeList.getLength(); i++) {
				// The same writer receives every node, so several matches are simply concatenated
				// with nothing between them.
				transformer.transform(new DOMSource(nodeList.item(i)), new StreamResult(writer));
			}

			return writer.toString();
		} catch (XPathExpressionException e) {
			throw new AggregatoreException("L'espressione XPATH dell'indice non risulta correttamente formattata." + e);
		} catch (TransformerException e) {
			throw new AggregatoreException("Errore durante l'individuazione del templateBlock.", e);
		} finally {
			stopwatch.stop();
			stopwatch.dumpElapsed(CLASS_NAME, "filterTemplate", "AGGREGATORE", "");
			logger.debug(logprefix + "END");
		}
	}

	/**
	 * Merge with no context: the stored model is read without any sub-model overlay.
	 */
	private DataModel merge(Map<TableAlias, Object> filters, DataModel newModel) throws AggregatoreException {
		return merge(filters, newModel, null);

	}

	/**
	 * Reads the stored model (with "_s_" sub-model keys overlaid when a context is given), puts
	 * every entry of newModel on top of it, and then prunes the children of DELETED_MARKER entries
	 * in newModel, using the same two-prefix rule as readTemplate. Marker keys starting with "_s_"
	 * are skipped. Only markers arriving in newModel cause pruning; markers already stored are not
	 * revisited. A null newModel counts as empty. The returned DataModel is the one that was read,
	 * modified.
	 */
	private DataModel merge(Map<TableAlias, Object> filters, DataModel newModel, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::merge(filters:..., newModel:...)] ";

		logger.debug("[AggregatoreImpl::merge(filters:..., newModel:...)] BEGIN");
		StopWatch stopwatch = new StopWatch(config.getLoggerName());
		stopwatch.start();

		if (newModel == null) {
			newModel = new DataModel();
		}

		DataModel mergedModel = null;

		if (context == null) {
			mergedModel = readModel(filters);
		} else {
			mergedModel = readModel((String) filters.get(ModelAlias.USER_ID), (String) filters.get(ModelAlias.TEMPLATE_CODE_FK),
					(Integer) filters.get(ModelAlias.MODEL_PROGR), context);
		}

		// Esegue un aritmetica sugli insiemi
		TreeMap<String, String> serializedMergedModel = mergedModel.getSerializedModel();
		serializedMergedModel.putAll(newModel.getSerializedModel());

		// Gestione caso eliminazione dati.
		Set<String> keysToDelete = new TreeSet<>();
		for (Map.Entry<String, String> entry : newModel.getSerializedModel().entrySet()) {
			if (Constants.DELETED_MARKER.equals(entry.getValue()) && !entry.getKey().startsWith("_s_")) {
				for (Map.Entry<String, String> dbEntry : serializedMergedModel.entrySet()) {
					if (dbEntry.getKey().startsWith(entry.getKey().replace("Status", "")) && !dbEntry.getKey().equals(entry.getKey().replace("Status", "")) ||
					    dbEntry.getKey().startsWith(entry.getKey()) && !dbEntry.getKey().equals(entry.getKey())) {
						keysToDelete.add(dbEntry.getKey().replace("Status", ""));
					}
				}
			}
		}
		serializedMergedModel.keySet().removeAll(keysToDelete);

		stopwatch.stop();
		stopwatch.dumpElapsed(CLASS_NAME, "merge", "AGGREGATORE", "tempo eliminazione da mappa per valori DELETED");

		logger.debug("[AggregatoreImpl::merge(filters:..., newModel:...)] END");

		return mergedModel;
	}

	/**
	 * Builds the three-key model filter from separate arguments and delegates.
	 */
	private DataModel merge(String userId, String templateCode, Integer modelProgr, DataModel newModel, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::merge(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", newModel:...)] ";
		logger.debug(logprefix + "BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
		filters.put(ModelAlias.MODEL_PROGR, modelProgr);
		filters.put(ModelAlias.USER_ID, userId);
		DataModel result = merge(filters, newModel, context);

		logger.debug(logprefix + "END");
		return result;
	}

	private DataModel merge(String userId, String templateCode, Integer modelProgr, DataModel newModel) throws AggregatoreException {
		return merge(userId, templateCode, modelProgr, newModel, null);
	}

	@Override
	public int saveModel(String userId, String templateCode, Integer modelProgr, String modelName, DataModel postedModel, Integer xpathId,
			String state, TreeMap<String, Object> context) throws AggregatoreException {

		String logprefix = "[AggregatoreImpl::saveModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", modelName:" + modelName + ", postedModel:...," + " xpathId:" + xpathId + ", state:" + state + ", context:....)] ";
		logger.debug(logprefix + "BEGIN");

		boolean usingSubModel = false;
		@SuppressWarnings("unchecked")
		TreeMap<String, String> serTreeMap = (TreeMap<String, String>) postedModel.getSerializedModel();
		Iterator itr = serTreeMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();

			String kk = ((String) entry.getKey());

			if (kk.contains("_s_")) {
				usingSubModel = true;
				break;
			}
		}

		// recupero il dato per individuare il subXML aperto in maschera
		String subXmlId = (String) context.get("subXmlId");
		String subXmlType = (String) context.get("subXmlType");
		logger.debug(logprefix + "subXmlId=" + subXmlId);
		logger.debug(logprefix + "subXmlType=" + subXmlType);
		logger.debug(logprefix + "usingSubModel=" + usingSubModel);

		// se subXmlId, subXmlType != null e nella mappa del modello viene usato
		// _s_, salvo dentro AGGR_T_SUBMODEL

		if (!Utils.isEmpty(subXmlId) && !Utils.isEmpty(subXmlType) && usingSubModel) {
			logger.debug(logprefix + "salvo su AGGR_T_SUBMODEL");

			DataModel postedSubModel = new DataModel();
			TreeMap<String, String> serSubTreeMap = new TreeMap<>();
			TreeMap<String, String> newSerTreeMap = new TreeMap<>();

			Iterator contextIter = serTreeMap.entrySet().iterator();

			while (contextIter.hasNext()) {
				Map.Entry ent = (Map.Entry) contextIter.next();
				String key = (String) ent.getKey();

				if (key.contains("_s_")) {
					serSubTreeMap.put(key, (String) ent.getValue());
				} else {
					newSerTreeMap.put(key, (String) ent.getValue());
				}
			}

			logger.debug(logprefix + "mappa nodi subXML serSubTreeMap.size= " + serSubTreeMap.size());
			logger.debug(logprefix + "mappa nodi XML babbo newSerTreeMap.size= " + newSerTreeMap.size());

			// Preparo il dataModel conforme per salvare il submodel

			postedSubModel.setSerializedModel(serSubTreeMap);
			postedSubModel.setDeserializedModel(getModelConverter().deserializeTreeMap(serSubTreeMap));

			// The sub-model is saved first; for "new", saveSubModel writes the computed position
			// back into the context before the main save runs.
			saveSubModel(userId, templateCode, modelProgr, postedSubModel, subXmlId, subXmlType, context);

			// stacco i nodi con "_s_" per salvare SOLO i nodi
			// sciolti della view di dati

			postedModel.setSerializedModel(newSerTreeMap);
			postedModel.setDeserializedModel(getModelConverter().deserializeTreeMap(newSerTreeMap));

		} else {
			logger.debug(logprefix + "subXmlId-subXmlType nulli, eseguo saveModel standard");
		}

		return saveModel(userId, templateCode, modelProgr, modelName, postedModel, xpathId, state);
	}

	/**
	 * Reads "statusInfo" from the context and calls getNumProposta found on the superclass of its
	 * runtime class, then parses the result's text as a Long. Reflection failures are logged and
	 * give null. A missing "statusInfo", a null result or non-numeric text throws instead, because
	 * those cases are not among the caught exceptions.
	 */
	private Long extractNumPropostaFromContext(TreeMap<String, Object> context) {
		Long numPropostaLong = null;
		try {
			Class<?> clazz = context.get("statusInfo").getClass().getSuperclass();
			Method method = clazz.getMethod("getNumProposta");
			numPropostaLong = new Long(method.invoke(context.get("statusInfo"), null).toString());
		} catch (SecurityException e) {
			logger.error("SecurityException - Impossibile estrarre il valore di numProposta da StatusInfo", e);
		} catch (IllegalArgumentException e) {
			logger.error("IllegalArgumentException - Impossibile estrarre il valore di numProposta da StatusInfo", e);
		} catch (IllegalAccessException e) {
			logger.error("IllegalAccessException - Impossibile estrarre il valore di numProposta da StatusInfo", e);
		} catch (NoSuchMethodException e) {
			logger.error("NoSuchMethodException - Impossibile estrarre il valore di numProposta da StatusInfo", e);
		} catch (InvocationTargetException e) {
			logger.error("InvocationTargetException - Impossibile estrarre il valore di numProposta da StatusInfo", e);
		}
		return numPropostaLong;
	}

	/**
	 * Finds the page's index row by template id and the context's "xpageXp", and reads that page's
	 * model-validation code through TemplateReader. If the code names a "!RUNCLASS!:" page, that
	 * page is built with no namespace and no model, and the directive of its parent section
	 * supplies the index query for subXmlType. Any other code gives null. Reflection or page
	 * errors are wrapped in AggregatoreException.
	 */
	private SubModelIndexQuery readSubModelQueryIndex(String templateCode, String subXmlType, TreeMap<String, Object> context) throws AggregatoreException {

		String xpageXp = (String) context.get("xpageXp");
		TemplateRow row = templateDAO.lookup(templateCode);

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(TemplateIndexAlias.TEMPLATE_FK, row.getTemplateId());
		filters.put(TemplateIndexAlias.XPATH_QUERY, xpageXp);

		TemplateIndexRow indexRow = templateIndexDAO.lookup(filters);

		String code = indexRow.getModel_validation_rules_page();
		code = TemplateReader.getInstance().readTemplate(code, config.getTemplateLocalPath(), logger);

		if (code != null && code.contains("!RUNCLASS!:")) {
			try {
				String className = StringUtils.substringAfter(code, "!RUNCLASS!:");
				if (code.contains("\n")) {
					className = StringUtils.substringBetween(code, "!RUNCLASS!:", "\n");
				}

				AbstractSectionPage page = newAbstractSectionPage(className, context, null, null);
				SubModelIndexQuery query = page.getParentSection().getDirettiva().getSubModelIndexQuery(subXmlType);
				logger.debug("[AggregatoreImpl::readSubModelQueryIndex] query = " + query);
				return query;
			} catch (Exception ex) {
				throw new AggregatoreException(ex);
			}
		}

		return null;

	}

	/**
	 * Saves a sub-model. For "new", the position defaults to "0". When an index query and the main
	 * model row exist, the position is computed by SubModelIndexDAOImpl.computeNextIndex, written
	 * back to the context "subXmlId", optionally copied into the posted model's index field, and
	 * then inserted. For an existing id, a stored non-empty row is merged with the post and
	 * updated; if there is no row, it is inserted at that position. The return value is the
	 * incoming modelProgr, not the inserted row id.
	 */
	private int saveSubModel(String userId, String templateCode, Integer modelProgr, DataModel postedModel, String subXmlId, String subXmlType,
			TreeMap<String, Object> context) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::saveSubModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", postedModel:...," + " subXmlId:" + subXmlId + ", subXmlType:" + subXmlType + ")] ";
		logger.debug(logprefix + "BEGIN");

		XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));
		xstream.registerConverter(new CustomMapConverter(xstream.getMapper()));
		xstream.alias("value", String.class);
		xstream.alias("map", LinkedHashMap.class);

		DataModel dm;
		Date today = new Date();

		// Without an index query, or without a main model row, a "new" sub-model is inserted at
		// position 0 with no model id passed on, so insertSubModel looks the id up itself.
		if ("new".equals(subXmlId)) {
			logger.debug(logprefix + "new Insert");

			subXmlId = "0";

			SubModelIndexQuery query = readSubModelQueryIndex(templateCode, subXmlType, context);
			Integer modelId = null;
			if (query != null) {
				Map<TableAlias, Object> filters2 = new HashMap<TableAlias, Object>();
				filters2.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
				filters2.put(ModelAlias.MODEL_PROGR, modelProgr);
				filters2.put(ModelAlias.USER_ID, userId);

				List<ModelRow> modelRow2 = modelDAO.find(filters2);
				if (modelRow2 != null && modelRow2.size() > 0) {
					modelId = modelRow2.get(0).getModelId();

					logger.debug(logprefix + "trovato modelId=" + modelId);

					subXmlId = SubModelIndexDAOImpl.computeNextIndex(query, modelId);

					// subXmlId aggiornato deve essere scritto dentro il context!!!
					context.put("subXmlId", subXmlId);

					logger.debug(logprefix + "calcolato nuovo subXmlId: " + subXmlId);
					if (query.getIndexFieldInModel() != null) {
						// The computed position is also stored in the model under the field the
						// query names, so the saved data carries its own index.
						postedModel.getSerializedModel().put(query.getIndexFieldInModel(), subXmlId);
						logger.debug(logprefix + "iniettato subXmlId: " + subXmlId + " in " + query.getIndexFieldInModel());
					}
				}

			}

			insertSubModel(userId, templateCode, modelProgr, postedModel, subXmlId, subXmlType, xstream, modelId);

		} else {
			logger.debug(logprefix + "update");

			dm = readSubModel(userId, templateCode, modelProgr, subXmlId, subXmlType);
			logger.debug(logprefix + "letto DM");

			// The update is chosen only when the stored sub-model exists and has entries; an empty
			// result from readSubModel falls through to insert.
			if (dm != null && dm.size() > 0) {
				logger.debug(logprefix + "update vero");

				Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
				filters.put(SubModelAlias.TEMPLATE_CODE_FK, templateCode);
				filters.put(SubModelAlias.MODEL_PROGR, modelProgr);
				filters.put(SubModelAlias.USER_ID, userId);

				filters.put(SubModelAlias.XML_TYPE, subXmlType);
				filters.put(SubModelAlias.POSIZIONE, Integer.parseInt(subXmlId));

				logger.debug(logprefix + " templateCode=[" + templateCode + "]");
				logger.debug(logprefix + " modelProgr=[" + modelProgr + "]");
				logger.debug(logprefix + " userId=[" + userId + "]");
				logger.debug(logprefix + " subXmlType=[" + subXmlType + "]");
				logger.debug(logprefix + " subXmlId=[" + subXmlId + "]");

				// provo il merge con il client

				logger.debug(logprefix + " invoco merge");

				DataModel mergedModel = mergeSubModel(filters, postedModel);

				TreeMap<String, String> p = mergedModel.getSerializedModel();
				// test conteggio modello.nodi

				Iterator contextIterP = p.entrySet().iterator();

				// This loop only logs the "_s_" keys of the merged result and changes nothing.
				while (contextIterP.hasNext()) {
					Map.Entry entry = (Map.Entry) contextIterP.next();

					String kk = ((String) entry.getKey());

					if (kk.contains("_s_")) {
						logger.debug(logprefix + " kk=" + kk);
					}

				}

				Map<String, Object> deserializedMergedModel = mergedModel.getDeserializedModel();
				// Every write in this class passes the deserialized map through
				// ModelConverter.seekAndDestroy before XStream serializes it.
				getModelConverter().seekAndDestroy(deserializedMergedModel);

				Map<TableAlias, Object> data = new HashMap<TableAlias, Object>();

				data.put(SubModelAlias.MODEL_LAST_UPDATE, today);
				data.put(SubModelAlias.SERIALIZED_MODEL, xstream.toXML(deserializedMergedModel)); // serializedObject
				                                                                           // viene
				                                                                           // rimappato
				                                                                           // in
				                                                                           // String

				subModelDAO.update(data, filters);
			} else {
				logger.debug(logprefix + "no update, insert");

				insertSubModel(userId, templateCode, modelProgr, postedModel, subXmlId, subXmlType, xstream, null);
			}

		}

		logger.debug(logprefix + "END");
		return modelProgr;
	}

	/**
	 * Inserts one sub-model row. When no model id is passed in, it resolves the id from the main
	 * model's three-key filter, and stores null if no main row exists. The position goes in as a
	 * Long parsed from subXmlId, so a non-numeric value throws NumberFormatException. Returns what
	 * subModelDAO.insert returns.
	 */
	private int insertSubModel(String userId, String templateCode, Integer modelProgr, DataModel postedModel, String subXmlId, String subXmlType, XStream xstream, Integer modelId) {
		String logprefix = "[AggregatoreImpl::insertSubModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", postedModel:...," + " subXmlId:" + subXmlId + ", subXmlType:" + subXmlType + ")] ";
		logger.debug(logprefix + "BEGIN");

		if (modelId == null) {
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
			filters.put(ModelAlias.MODEL_PROGR, modelProgr);
			filters.put(ModelAlias.USER_ID, userId);

			List<ModelRow> modelRow2 = modelDAO.find(filters);
			if (modelRow2 != null && modelRow2.size() > 0) {
				modelId = modelRow2.get(0).getModelId();

				logger.debug(logprefix + "trovato modelId=" + modelId);
			}
		}

		Date today = new Date();
		int res = 0;

		Map<TableAlias, Object> data = new HashMap<TableAlias, Object>();
		data.put(SubModelAlias.TEMPLATE_CODE_FK, templateCode);
		data.put(SubModelAlias.MODEL_PROGR, modelProgr);
		data.put(SubModelAlias.MODEL_ID, modelId);
		data.put(SubModelAlias.USER_ID, userId);
		data.put(SubModelAlias.MODEL_LAST_UPDATE, today);
		data.put(SubModelAlias.XML_TYPE, subXmlType);

		data.put(SubModelAlias.POSIZIONE, Long.parseLong(subXmlId));
		data.put(SubModelAlias.MODEL_LAST_UPDATE, today);

		Map<String, Object> deserializedPostedModel = postedModel.getDeserializedModel();
		getModelConverter().seekAndDestroy(deserializedPostedModel);

		data.put(SubModelAlias.SERIALIZED_MODEL, xstream.toXML(deserializedPostedModel));
		res = subModelDAO.insert(data);

		logger.debug(logprefix + "new Insert submodelId=" + res);

		logger.debug(logprefix + "END");
		return res;
	}

	/**
	 * Esegue una operazione di merge fra due modelli dati ognuno contenente delta relativi al model logico.
	 * Tale operazione evidenzia eventuali conflitti gestendo un meccanismo di delete
	 * 
	 * @param filters
	 *          insieme di filtri per individuare il modello da mergiare
	 * @param newModel
	 *          client model
	 * @return serialized and deserialized mergedModel
	 * @throws AggregatoreException
	 *           error status
	 */
	private DataModel mergeSubModel(Map<TableAlias, Object> filters, DataModel newModel) throws AggregatoreException {

		String logprefix = "[AggregatoreImpl::mergeSubModel(filters:..., newModel:...)] ";

		logger.debug("[AggregatoreImpl::mergeSubModel(filters:..., newModel:...)] BEGIN");
		StopWatch stopwatch = new StopWatch(config.getLoggerName());
		stopwatch.start();

		if (newModel == null) {
			newModel = new DataModel();
		}

		DataModel mergedModel = null;

		mergedModel = readSubModel(filters);

		// Esegue un aritmetica sugli insiemi
		TreeMap<String, String> serializedMergedModel = mergedModel.getSerializedModel();

		// Gestione caso sostituzione (REPLACED) dati submodel.
		Set<String> keysToDelete = new TreeSet<>();
		for (Map.Entry<String, String> entry : newModel.getSerializedModel().entrySet()) {
			if (Constants.REPLACED_MARKER.equals(entry.getValue())) {
				for (Map.Entry<String, String> dbEntry : serializedMergedModel.entrySet()) {
					if (dbEntry.getKey().startsWith(entry.getKey().replace("Status", "")) && !dbEntry.getKey().equals(entry.getKey().replace("Status", "")) ||
					    dbEntry.getKey().startsWith(entry.getKey()) && !dbEntry.getKey().equals(entry.getKey())) {
						keysToDelete.add(dbEntry.getKey().replace("Status", ""));
					}
				}
			}
		}
		logger.debug("[AggregatoreImpl::mergeSubModel(filters:..., newModel:...)] keysToReplace size=" + keysToDelete.size());
		// Removal happens before putAll, so posted keys under a replaced prefix survive and only
		// stale stored ones are dropped.
		serializedMergedModel.keySet().removeAll(keysToDelete);

		serializedMergedModel.putAll(newModel.getSerializedModel());

		// Gestione caso eliminazione dati.
		keysToDelete = new TreeSet<>();
		for (Map.Entry<String, String> entry : newModel.getSerializedModel().entrySet()) {
			if (Constants.DELETED_MARKER.equals(entry.getValue())) {
				for (Map.Entry<String, String> dbEntry : serializedMergedModel.entrySet()) {
					if (dbEntry.getKey().startsWith(entry.getKey().replace("Status", "")) && !dbEntry.getKey().equals(entry.getKey().replace("Status", "")) ||
					    dbEntry.getKey().startsWith(entry.getKey()) && !dbEntry.getKey().equals(entry.getKey())) {
						keysToDelete.add(dbEntry.getKey().replace("Status", ""));
					}
				}
			}
		}
		logger.debug("[AggregatoreImpl::mergeSubModel(filters:..., newModel:...)] keysToDelete size=" + keysToDelete.size());
		serializedMergedModel.keySet().removeAll(keysToDelete);

		stopwatch.stop();
		stopwatch.dumpElapsed(CLASS_NAME, "merge", "AGGREGATORE", "tempo eliminazione da mappa per valori DELETED");

		logger.debug("[AggregatoreImpl::mergeSubModel(filters:..., newModel:...)] END");

		return mergedModel;
	}

	@Override
	public int saveModel(String userId, String templateCode, Integer modelProgr, String modelName, DataModel postedModel, Integer xpathId,
			String state) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::saveModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", modelName:" + modelName + ", postedModel:...," + " xpathId:" + xpathId + ", state:" + state + ")] ";
		logger.debug(logprefix + "BEGIN");

		XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));
		xstream.registerConverter(new CustomMapConverter(xstream.getMapper()));

		xstream.alias("value", String.class);
		xstream.alias("map", LinkedHashMap.class);

		Date today = new Date();
		if (modelProgr == null) {
			Map<TableAlias, Object> data = new HashMap<TableAlias, Object>();

			data.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
			data.put(ModelAlias.MODEL_PROGR, modelProgr);
			if (modelName != null) {
				data.put(ModelAlias.MODEL_NAME, modelName);
			}
			data.put(ModelAlias.USER_ID, userId);
			data.put(ModelAlias.MODEL_LAST_UPDATE, today);
			if (state != null) {
				data.put(ModelAlias.MODEL_STATE_FK, state);
			}

			Map<String, Object> deserializedPostedModel = postedModel.getDeserializedModel();
			getModelConverter().seekAndDestroy(deserializedPostedModel);

			data.put(ModelAlias.SERIALIZED_MODEL, xstream.toXML(deserializedPostedModel));

			int modelId = modelDAO.insert(data);
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(ModelAlias.MODEL_ID, modelId);
			modelProgr = modelDAO.lookup(filters).getModelProgr();
		} else {
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
			filters.put(ModelAlias.MODEL_PROGR, modelProgr);
			filters.put(ModelAlias.USER_ID, userId);

			logger.debug(logprefix + " invoco merge");

			DataModel mergedModel = merge(filters, postedModel);
			Map<String, Object> deserializedMergedModel = mergedModel.getDeserializedModel();
			getModelConverter().seekAndDestroy(deserializedMergedModel);

			Map<TableAlias, Object> data = new HashMap<TableAlias, Object>();

			if (modelName != null) {
				data.put(ModelAlias.MODEL_NAME, modelName);
			}
			data.put(ModelAlias.MODEL_LAST_UPDATE, today);
			if (state != null) {
				data.put(ModelAlias.MODEL_STATE_FK, state);
			}

			data.put(ModelAlias.SERIALIZED_MODEL, xstream.toXML(deserializedMergedModel)); // serializedObject
			                                                                         // viene
			                                                                         // rimappato in
			                                                                         // String

			modelDAO.update(data, filters);
		}

		// registra la pagina salvata tra quelle gia' compilate del modello (getIndexList)
		Integer indexId = xpathId != null ? getIndexId(getTemplateId(templateCode), xpathId) : null;
		if (indexId != null) {
			Map<TableAlias, Object> modelIndex = new HashMap<TableAlias, Object>();
			modelIndex.put(ModelIndexAlias.MODEL_ID, getModelId(userId, templateCode, modelProgr));
			modelIndex.put(ModelIndexAlias.INDEX_ID, indexId);
			if (modelIndexDAO.find(modelIndex).isEmpty()) {
				modelIndexDAO.insert(modelIndex);
			}
		}

		logger.debug(logprefix + "END");
		return modelProgr;
	}

	@Override
	public boolean deleteModel(String userId, String templateCode, Integer modelProgr) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::deleteModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ")] ";
		logger.debug(logprefix + "BEGIN");

		int n;
		if (userId != null && templateCode != null && modelProgr != null) {
			Integer modelId = getModelId(userId, templateCode, modelProgr);
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(ModelIndexAlias.MODEL_ID, modelId);
			modelIndexDAO.delete(filters);

			filters = new HashMap<TableAlias, Object>();
			filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
			filters.put(ModelAlias.MODEL_PROGR, modelProgr);
			filters.put(ModelAlias.USER_ID, userId);

			n = modelDAO.delete(filters);
		} else {
			n = 0;
		}

		logger.debug(logprefix + "END");
		return n > 0;
	}

	@Override
	public boolean deleteSubModel(String userId, String templateCode, Integer modelProgr, String subXmlId, String subXmlType)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::deleteSubModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:"
				+ modelProgr + ",subXmlId=" + subXmlId + ", subXmlType=" + subXmlType + " )] ";
		logger.debug(logprefix + "BEGIN");

		int n;
		if (userId != null && templateCode != null && modelProgr != null && subXmlId != null && subXmlType != null) {
			Integer modelId = getModelId(userId, templateCode, modelProgr);
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(SubModelAlias.MODEL_ID, modelId);
			filters.put(SubModelAlias.TEMPLATE_CODE_FK, templateCode);
			filters.put(SubModelAlias.MODEL_PROGR, modelProgr);
			filters.put(SubModelAlias.USER_ID, userId);
			if (!"ALL".equals(subXmlId)) {
				filters.put(SubModelAlias.POSIZIONE, Integer.parseInt(subXmlId));
			}
			if (!"ALL".equals(subXmlType)) {
				filters.put(SubModelAlias.XML_TYPE, subXmlType);
			}

			n = subModelDAO.delete(filters);
		} else {
			n = 0;
		}

		logger.debug(logprefix + "END");
		return n > 0;
	}

	@Override
	public void printPDF(String userId, String templateCode, Integer modelProgr, String draftStr, OutputStream out)
			throws AggregatoreException {
		printPDF(userId, templateCode, modelProgr, draftStr, null, out);
	}

	/********************************************************************************************
	 * NOTA BENE: metodo per stampare i PDF.
	 * 
	 * + gestione delle "submodel" cioe' alle variabili del modello dati si aggiungono quelle
	 * che sono persistite nella tabella dei submodel.
	 * 
	 ********************************************************************************************/
	@Override
	public void printPDF(String userId, String templateCode, Integer modelProgr, String draftStr, TreeMap<String, String> dynamicData,
			OutputStream out) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::printPDF(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", draftStr:" + draftStr + ")] ";
		logger.debug(logprefix + "BEGIN");

		if (FLYING_SAUCER.equals(reportEngine)) {
			StringWriter templateString = new StringWriter();
			try {
				Template tmpl = freemarkerPDFConfig.getTemplate(templateCode);
				DataModel model = readModel(userId, templateCode, modelProgr);

				long start = System.currentTimeMillis();
				DataModel subModel = extractSubModel(userId, templateCode, modelProgr);
				logger.debug(logprefix + "Tempo ricomposizione submodel = " + (System.currentTimeMillis() - start) + " ms");

				TreeMap<String, String> m = model.getSerializedModel();
				logger.debug(logprefix + "dimensione model = " + m.size());
				TreeMap<String, String> sm = subModel.getSerializedModel();
				logger.debug(logprefix + "dimensione submodel = " + sm.size());
				// Precedence runs from main model to sub-models to dynamicData, so later sources
				// overwrite equal keys.
				m.putAll(sm);
				logger.debug(logprefix + "dimensione post putAll (1) = " + m.size());

				if (dynamicData != null) {
					m.putAll(dynamicData);
					logger.debug(logprefix + "dimensione post putAll (2) = " + m.size());
				}

				// The combined flat map is set back on the model before its deserialized side is
				// handed to FreeMarker.
				model.setSerializedModel(m);
				logger.debug(logprefix + "-----------------------------------------");

				long start3 = System.currentTimeMillis();
				tmpl.process(model.getDeserializedModel(), templateString);
				ITextRenderer renderer = new ITextRenderer();
				renderer.setDocumentFromString(templateString.toString());
				renderer.layout();
				renderer.createPDF(out);
				logger.debug(logprefix + "Tempo creazione PDF = " + (System.currentTimeMillis() - start3) + " ms");

			} catch (Exception e) {
				logger.error("Errore nella generazione del modello PDF", e);
				throw new AggregatoreException("Errore nella generazione del modello PDF", e);
			}
		} else if (STYLE_REPORT.equals(reportEngine)) {
			try {
				String xmlOfPdf = templateDAO.lookup(templateCode).getPdfTemplate();

				Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
				filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
				filters.put(ModelAlias.MODEL_PROGR, modelProgr);
				filters.put(ModelAlias.USER_ID, userId);
				ModelRow modelRow = modelDAO.lookup(filters);

				XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));
				xstream.registerConverter(new CustomMapConverter(xstream.getMapper()));
				xstream.alias("value", String.class);
				xstream.alias("map", LinkedHashMap.class);
				Map<String, Object> model = (Map<String, Object>) xstream.fromXML(modelRow.getSerializedModel());

				// The PDF template text is turned into UTF-8 bytes for Printer, so the stored
				// template has to be read as UTF-8.
				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(xmlOfPdf.getBytes("UTF-8"));
				Printer printer = new Printer(byteInputStream);
				printer.creaPdf(model, out);
			} catch (IOException e) {
				throw new AggregatoreException("Errore durante la generazione del report di stampa.", e);
			}
		} else if (OPENHTML_TO_PDF.equals(reportEngine)) {
			throw new UnsupportedOperationException("Motore di stampa non ancora supportato [" + reportEngine + "]");
		} else {
			throw new UnsupportedOperationException("Motore di stampa non supportato [" + reportEngine + "]");
		}

		logger.debug(logprefix + "END");
	}

	/**
	 * Filters on the three model keys only, so every sub-model row of every type and position is
	 * gathered.
	 */
	private DataModel extractSubModel(String userId, String templateCode, Integer modelProgr) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::extractSubModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:"
				+ modelProgr + ")] ";
		logger.debug(logprefix + "BEGIN");

		DataModel result = new DataModel();

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(SubModelAlias.TEMPLATE_CODE_FK, templateCode);
		filters.put(SubModelAlias.MODEL_PROGR, modelProgr);
		filters.put(SubModelAlias.USER_ID, userId);

		result = extractSubModel(filters);

		logger.debug(logprefix + "END");
		return result;
	}

	/**
	 * Joins many sub-model rows into one XStream document. Per row, MatchingTagUtils cuts the body
	 * between "list" tags. The first row of each type supplies that type's header and footer, and
	 * bodies of the same type are appended in row order. Example: A-rows L1, L2 and B-row L3 give
	 * headerA+L1+L2+footerA and headerB+L3+footerB, with types in HashMap iteration order. Inner
	 * "<tree-map>" tags are stripped and one outer pair is added, so XStream reads a single map.
	 */
	private DataModel extractSubModel(Map<TableAlias, Object> filters) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::extractSubModel(filters:...)] ";
		logger.debug("[AggregatoreImpl::extractSubModel(filters:...)] BEGIN");

		DataModel model = new DataModel();

		XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));
		xstream.registerConverter(new CustomMapConverter(xstream.getMapper()));

		xstream.alias("value", String.class);
		xstream.alias("map", LinkedHashMap.class);

		List<SubModelRow> modelRowList = subModelDAO.find(filters);

		// An empty row list leaves the type map empty and returns an empty model, the same result
		// as a null list.
		if (modelRowList != null) {
			logger.debug("[AggregatoreImpl::extractSubModel(filters:...)] trovata modelRowList.size=" + modelRowList.size());
			HashMap<String, String> mappaSubXml = new HashMap<String, String>();
			HashMap<String, String> mappaHeader = new HashMap<String, String>();
			HashMap<String, String> mappaFooter = new HashMap<String, String>();
			for (SubModelRow subModelRow : modelRowList) {
				String xmlType = subModelRow.getXmlType();
				if (!mappaSubXml.containsKey(xmlType)) {
					mappaSubXml.put(xmlType, "");
				}
				String subXml = subModelRow.getSerializedModel();
				MatchingTagUtils mt = new MatchingTagUtils(subXml, "list", 0);
				String xml = mt.cutXmlBetweenTags();

				if (!mappaHeader.containsKey(xmlType)) {
					logger.debug("[AggregatoreImpl::extractSubModel(filters:...)] mappaHeader not containsKey xmlType= " + xmlType);
					String header = mt.getXmlBeforeTag();
					mappaHeader.put(xmlType, header);
					String footer = mt.getXmlAfterClosingTag();
					mappaFooter.put(xmlType, footer);
				}

				logger.debug("[AggregatoreImpl::extractSubModel(filters:...)]  elaborato XML");
				String globalSubXML = mappaSubXml.get(xmlType);
				mappaSubXml.put(xmlType, globalSubXML + xml);
			}

			// ricostruzione dell'XML complessivo, per tipo, con header e footer
			if (!mappaSubXml.isEmpty()) {
				String subXmlellone = "";

				StringBuilder sb = new StringBuilder();

				Iterator itrPM = mappaSubXml.entrySet().iterator();
				while (itrPM.hasNext()) {
					Map.Entry entryPM = (Map.Entry) itrPM.next();

					String kk = ((String) entryPM.getKey());
					sb.append(mappaHeader.get(kk));
					sb.append(entryPM.getValue());
					sb.append(mappaFooter.get(kk));
				}
				logger.debug("[AggregatoreImpl::extractSubModel(filters:...)] ricomposto subXml-ellone");

				subXmlellone = sb.toString();
				subXmlellone = subXmlellone.replace("<tree-map>", "");
				subXmlellone = subXmlellone.replace("</tree-map>", "");

				subXmlellone = "<tree-map>" + subXmlellone + "</tree-map>";

				Map<String, Object> serializedModelMap = (Map<String, Object>) xstream.fromXML(subXmlellone);
				logger.debug("[AggregatoreImpl::extractSubModel(filters:...)] applicato XStream a subXmlellone");

				TreeMap<String, Object> sortedMap = new TreeMap<String, Object>(new KeyComparator());
				sortedMap.putAll(serializedModelMap);

				model.setDeserializedModel(sortedMap);

			} else {
				logger.debug("[AggregatoreImpl::extractSubModel(filters:...)] mappaSubXml not empty");
			}
		} else {
			logger.debug("[AggregatoreImpl::extractSubModel(filters:...)] nessun entry in aggr_t_submodel");
		}

		logger.debug("[AggregatoreImpl::extractSubModel(filters:...)] END");

		return model;
	}

	/**
	 * Runs one command. The class name is the text before the first command-parameter separator,
	 * resolved in the commands package and created through its no-argument constructor. The
	 * parameters are the text after that separator. split treats the separator as a regex while
	 * indexOf treats it literally, so it must mean the same text in both. Loading and creation
	 * failures become AggregatoreException("Comando non supportato.").
	 */
	private void executeCommand(String serializedCommand, CoordVars vars, DataModel workingModel, TreeMap<String, Object> context)
			throws AggregatoreException {

		String logprefix = "[AggregatoreImpl::executeCommand" + "(serializedCommand:" + serializedCommand + ", vars:..., workingModel:..."
				+ ", context:...)] ";
		logger.debug(logprefix + "BEGIN");

		try {
			String separatorOfParameters = config.getSeparatorOfParameters();
			String separatorCommandParameters = config.getSepatatorCommandParameters();

			String commandName = serializedCommand.split(separatorCommandParameters, 2)[0];
			Command commandInstance = (Command) Class.forName("it.csi.melograno.aggregatore.business.commands." + commandName).newInstance();
			String serializedParams = serializedCommand.substring(serializedCommand.indexOf(separatorCommandParameters) + separatorCommandParameters.length());

			commandInstance.configure(this, vars, separatorOfParameters, context);
			commandInstance.execute(workingModel, serializedParams);
		} catch (InstantiationException e) {
			throw new AggregatoreException("Comando non supportato.", e);
		} catch (IllegalAccessException e) {
			throw new AggregatoreException("Comando non supportato.", e);
		} catch (ClassNotFoundException e) {
			throw new AggregatoreException("Comando non supportato.", e);
		} finally {
			logger.debug(logprefix + "END");
		}
	}

	@Override
	public String executeCommands(String serializedCommands, CoordVars vars, DataModel postedModel, TreeMap<String,Object> context) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::executeCommands" + "(serializedCommands:" + serializedCommands + ", vars:..., postedModel:..."
				+ ", context:...)] ";
		logger.debug(logprefix + "BEGIN");

		StopWatch stopWatch = new StopWatch(config.getLoggerName());
		stopWatch.start();

		@SuppressWarnings("unchecked")
		TreeMap<String, String> serializedPostedModel = (TreeMap<String, String>) postedModel.getSerializedModel();

		DataModel workingModel;
		if (vars.modelProgr == null) {
			workingModel = new DataModel();
			workingModel.setSerializedModel(serializedPostedModel);
		} else {
			workingModel = merge(vars.userId, vars.templateCode, vars.modelProgr, postedModel);
		}

		// execute commands serially
		String[] commands = serializedCommands.split(config.getSeparatorOfCommands());
		// Every command receives the same working model, so each one sees the changes made by the
		// ones before it.
		for (String command : commands) {
			executeCommand(command, vars, workingModel, context);
		}

		// merge del modello di lavoro con quello persistito
		if(vars.modelProgr != null) {
			// The second merge reads the stored model again and puts the command results on top,
			// applying any DELETED_MARKER the commands wrote.
			workingModel = merge(vars.userId, vars.templateCode, vars.modelProgr, workingModel);
		}

		// recupero il dato per individuare il subXML aperto in maschera
		String subXmlId = (String) context.get("subXmlId");
		String subXmlType = (String) context.get("subXmlType");

		logger.debug(logprefix + "subXmlId= " + subXmlId);
		logger.debug(logprefix + "subXmlType= " + subXmlType);

		if (!Utils.isEmpty(subXmlId) && !Utils.isEmpty(subXmlType)) {

			// aggiungere ai nodi del model i nodi del submodel salvati della
			// tabella
			DataModel subModel = readSubModel(vars.userId, vars.templateCode, vars.modelProgr, subXmlId, subXmlType);

			logger.debug(logprefix + "readSubModel fatto ");

			// STESSA POLITICA DEL SALVATAGGIO
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(SubModelAlias.TEMPLATE_CODE_FK, vars.templateCode);
			filters.put(SubModelAlias.MODEL_PROGR, vars.modelProgr);
			filters.put(SubModelAlias.USER_ID, vars.userId);
			filters.put(SubModelAlias.XML_TYPE, subXmlType);
			// "new" maps to position 0, the position saveSubModel uses for a "new" sub-model when
			// no index query applies. readSubModel above returns an empty model for "new".
			if ("new".equals(subXmlId)) {
				filters.put(SubModelAlias.POSIZIONE, 0);
			} else {
				filters.put(SubModelAlias.POSIZIONE, Integer.parseInt(subXmlId));
			}

			logger.debug(logprefix + " templateCode=[" + vars.templateCode + "]");
			logger.debug(logprefix + " modelProgr=[" + vars.modelProgr + "]");
			logger.debug(logprefix + " userId=[" + vars.userId + "]");
			logger.debug(logprefix + " subXmlType=[" + subXmlType + "]");
			logger.debug(logprefix + " subXmlId=[" + subXmlId + "]");

			logger.debug(logprefix + " invoco merge subModel");

			DataModel mergedSubModel = mergeSubModel(filters, subModel);

			@SuppressWarnings("unchecked")
			TreeMap<String, String> subModelTmpSer = mergedSubModel.getSerializedModel();

			logger.debug(logprefix + "subModelTmpSer size=" + subModelTmpSer.size() + " nodi");

			if (subModelTmpSer != null && !subModelTmpSer.isEmpty()) {
				// aggiunge al modello di lavoro i nodi del submodel

				@SuppressWarnings("unchecked")
				TreeMap<String, String> modelTmpSer = (TreeMap<String, String>) workingModel.getSerializedModel();

				logger.debug(logprefix + "modelTmpSer size=" + modelTmpSer.size() + " nodi");

				if (logger.isDebugEnabled())
					logger.debug(logprefix + "aggiorno modelTmp ");
				Iterator itr = subModelTmpSer.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry entry = (Map.Entry) itr.next();
					modelTmpSer.put((String) entry.getKey(), (String) entry.getValue());
				}

				workingModel.setSerializedModel(modelTmpSer);
				// Passing the working model through mergeSubModel again applies its
				// REPLACED_MARKER and DELETED_MARKER entries against the stored sub-model before
				// rendering.
				workingModel = mergeSubModel(filters, workingModel);
			}
			logger.debug(logprefix + "aggiunti nodi submodel in model");
		}

		postedModel.setSerializedModel(workingModel.getSerializedModel());

		// P.S. Il DataModel workingModel contiene le modifiche fatte dai
		// comandi

		String result = readTemplate(vars.templateCode, vars.xpathQuery, workingModel, context);

		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "eseguito executeCommands per serializedCommands :[" + serializedCommands + "]", "AGGREGATORE",
				"");

		logger.debug(logprefix + "END");
		return result;
	}

	/**
	 * Script validation. When a progressive exists, the stored model is merged under the post
	 * first. The rules then run in Beanshell with "tools", "utils", "logger", "model", "context"
	 * and "messages" bound. The result is true when model.existMessages() reports nothing
	 * afterwards. Null rules skip the script and only check messages. Script errors become
	 * AggregatoreException.
	 */
	private boolean validate(String userId, String templateCode, Integer modelProgr, DataModel model, TreeMap<String, Object> context,
			String validationRules) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::validate(" + "userId:" + userId + ", templateCode:[...], modelProgr:" + modelProgr + ", model:..."
				+ ", context:..., validationRules:...)] ";
		logger.debug(logprefix + "BEGIN");

		if (modelProgr != null) {
			DataModel mergedModel = merge(userId, templateCode, modelProgr, model);
			model.setDeserializedModel(mergedModel.getDeserializedModel());
		}

		if (validationRules != null) {
			Interpreter i = new Interpreter();

			try {
				// Instantiate a new helper tools object
				i.set("tools", new FreemarkerBshTools());

				i.set("utils", new ValidationUtils(model));
				i.set("logger", logger);
				i.set("model", model.getDeserializedModel());
				i.set("context", context);
				i.set("messages", model.getMessages());

				i.eval(validationRules);
			} catch (EvalError e) {
				throw new AggregatoreException("Errore durante la validazione del modello dei dati.", e);
			}
		}

		logger.debug(logprefix + "END");
		return !model.existMessages();
	}

	@Override
	public boolean validateModel(String userId, String templateCode, Integer modelProgr, DataModel postedModel, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::validateModel(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", postedModel:..., context:...)] ";

		logger.info(logprefix + "BEGIN");

		String xpageXp = (String) context.get("xpageXp");
		TemplateRow row = templateDAO.lookup(templateCode);

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(TemplateIndexAlias.TEMPLATE_FK, row.getTemplateId());
		filters.put(TemplateIndexAlias.XPATH_QUERY, xpageXp);

		TemplateIndexRow indexRow = templateIndexDAO.lookup(filters);
		boolean result = false;

		String code = indexRow.getModel_validation_rules_page();
		code = TemplateReader.getInstance().readTemplate(code, config.getTemplateLocalPath(), logger);

		if (code != null && code.contains("!RUNCLASS!:")) {
			try {
				String className = StringUtils.substringAfter(code, "!RUNCLASS!:");
				if (code.contains("\n")) {
					className = StringUtils.substringBetween(code, "!RUNCLASS!:", "\n");
				}

				if (modelProgr != null) {
					DataModel mergedModel = merge(userId, templateCode, modelProgr, postedModel);
					postedModel.setDeserializedModel(mergedModel.getDeserializedModel());
				}

				// recupero il model deserializzato direttamente dal DataModel "postedModel"
				@SuppressWarnings("unchecked")
				TreeMap<String, Object> deserializedModel = (TreeMap<String, Object>) postedModel.getDeserializedModel();

				AbstractSectionPage modelValidatePage = newAbstractSectionPage(className, context, null, deserializedModel);

				modelValidatePage.modelValidate();

				// Re-serializing the deserialized tree carries any changes the page made back into
				// the flat map the caller works with.
				postedModel.setSerializedModel(getModelConverter().serializeTreeMap(deserializedModel));
				result = !postedModel.existMessages();
			} catch (Exception ex) {
				throw new AggregatoreException(ex);
			}
		} else {

			String codeModel = TemplateReader.getInstance().readTemplate(row.getModelValidationRules(), config.getTemplateLocalPath(), logger);
			result = validate(userId, templateCode, modelProgr, postedModel, context, codeModel);
		}

		logger.info(logprefix + "END " + result);

		return result;
	}

	@Override
	public boolean validateCommand(String userId, String templateCode, Integer modelProgr, DataModel postedModel, TreeMap<String, Object> context,
			String serializedCommands) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::validateCommand(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:"
				+ modelProgr + ", postedModel:..., context:..., serializedCommands:" + serializedCommands + ")] ";
		logger.debug(logprefix + "BEGIN");

		// Check how many and which commands are being executed:
		String separatorOfcommands = config.getSeparatorOfCommands();
		String separatorOfParameters = config.getSeparatorOfParameters();
		String separatorCommandParameters = config.getSepatatorCommandParameters();

		String[] commands = serializedCommands.split(separatorOfcommands);

		boolean commandListIncludesSaveCommand = false;
		for (String command : commands) {
			// Each command class is created here only to test its type; a name with no matching
			// class fails the whole validation with AggregatoreException.
			String commandName = command.split(separatorCommandParameters, 2)[0];
			Command commandInstance;

			try {
				commandInstance = (Command) Class.forName("it.csi.melograno.aggregatore.business.commands." + commandName).newInstance();
			} catch (InstantiationException e) {
				throw new AggregatoreException("Comando non supportato.", e);
			} catch (IllegalAccessException e) {
				throw new AggregatoreException("Comando non supportato.", e);
			} catch (ClassNotFoundException e) {
				throw new AggregatoreException("Comando non supportato.", e);
			}

			if (commandInstance instanceof SaveCommand) {
				commandListIncludesSaveCommand = true;
			}

			// il LabelCommand viene eseguito gia' in fase di validazione
			if (commandInstance instanceof LabelCommand) {

				String serializedParams = command.substring(command.indexOf(separatorCommandParameters) + separatorCommandParameters.length());

				commandInstance.configure(this, null, separatorOfParameters, context);
				commandInstance.execute(postedModel, serializedParams);
				continue;
			}
		}

		String xpageXp = (String) context.get("xpageXp");
		TemplateRow row = templateDAO.lookup(templateCode);

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(TemplateIndexAlias.TEMPLATE_FK, row.getTemplateId());
		filters.put(TemplateIndexAlias.XPATH_QUERY, xpageXp);

		TemplateIndexRow indexRow = templateIndexDAO.lookup(filters);
		boolean result = false;

		String code = indexRow.getCommand_validation_rules_page();
		code = TemplateReader.getInstance().readTemplate(code, config.getTemplateLocalPath(), logger);

		if (code != null && code.contains("!RUNCLASS!:")) {
			try {
				String className = StringUtils.substringAfter(code, "!RUNCLASS!:");
				if (code.contains("\n")) {
					className = StringUtils.substringBetween(code, "!RUNCLASS!:", "\n");
				}

				if (modelProgr != null) {

					DataModel mergedModel = null;
					if (commandListIncludesSaveCommand) {
						mergedModel = merge(userId, templateCode, modelProgr, postedModel, context);
					} else {
						mergedModel = merge(userId, templateCode, modelProgr, postedModel);
					}

					postedModel.setDeserializedModel(mergedModel.getDeserializedModel());
				}

				// recupero il model deserializzato direttamente dal DataModel "postedModel"
				@SuppressWarnings("unchecked")
				TreeMap<String, Object> deserializedModel = (TreeMap<String, Object>) postedModel.getDeserializedModel();

				AbstractSectionPage commandValidatePage = newAbstractSectionPage(className, context, null, deserializedModel);

				commandValidatePage.commandValidate();

				postedModel.setSerializedModel(getModelConverter().serializeTreeMap(deserializedModel));

				result = !postedModel.existMessages();

			} catch (Exception ex) {
				throw new AggregatoreException(ex);
			}
		} else {

			String codeRules = TemplateReader.getInstance().readTemplate(row.getCommandValidationRules(), config.getTemplateLocalPath(), logger);
			result = validate(userId, templateCode, modelProgr, postedModel, context, codeRules);
		}

		logger.debug(logprefix + "END");
		return result;
	}

	/**
	 * Builds the named page through its public constructor (TreeMap context,
	 * Environment.Namespace, TreeMap model); getConstructor finds only public constructors. Before
	 * construction, "applicativo" and "loggerName" from ContextProvider's config are written into
	 * the caller's context, so the context must be non-null and keeps those entries afterwards.
	 */
	private AbstractSectionPage newAbstractSectionPage(String className, TreeMap<String, Object> context, Environment.Namespace namespace,
			TreeMap<String, Object> model) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {

		// Load the class
		Class c = Class.forName(className);

		// Get the constructor for this class that takes context, namespace and model
		Constructor m = c.getConstructor(TreeMap.class, Environment.Namespace.class, TreeMap.class);

		context.put("applicativo", ContextProvider.getAggregatoreConfig().getApplicativo());
		context.put("loggerName", ContextProvider.getAggregatoreConfig().getLoggerName());

		// Construct a new instance of the class and with the passed in values
		AbstractSectionPage page = (AbstractSectionPage) m.newInstance(context, namespace, model);

		return page;
	}

	/**
	 * Same reflective construction and context additions as the section page, returning the
	 * directive that validateGlobal calls.
	 */
	private AbstractDirettiva newAbstractDirettiva(String className, TreeMap<String, Object> context, Environment.Namespace namespace,
			TreeMap<String, Object> model) throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		// Load the class
		Class c = Class.forName(className);

		// Get the constructor for this class that takes context, namespace and model
		Constructor m = c.getConstructor(TreeMap.class, Environment.Namespace.class, TreeMap.class);

		context.put("applicativo", ContextProvider.getAggregatoreConfig().getApplicativo());
		context.put("loggerName", ContextProvider.getAggregatoreConfig().getLoggerName());

		// Construct a new instance of the class and with the passed in values
		AbstractDirettiva direttiva = (AbstractDirettiva) m.newInstance(context, namespace, model);

		return direttiva;
	}

	/**
	 * Same reflective construction and context additions, returning the provider that
	 * getIndexItemList asks for an index status.
	 */
	private IndexStatusProvider instanceIndexStatusProvider(String className, TreeMap<String, Object> context, Environment.Namespace namespace,
			TreeMap<String, Object> model) throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		// Load the class
		Class c = Class.forName(className);

		// Get the constructor for this class that takes context, namespace and model
		Constructor m = c.getConstructor(TreeMap.class, Environment.Namespace.class, TreeMap.class);

		context.put("applicativo", ContextProvider.getAggregatoreConfig().getApplicativo());
		context.put("loggerName", ContextProvider.getAggregatoreConfig().getLoggerName());

		// Construct a new instance of the class and with the passed in values
		IndexStatusProvider isp = (IndexStatusProvider) m.newInstance(context, namespace, model);

		return isp;
	}

	@Override
	public boolean validateGlobal(String userId, String templateCode, Integer modelProgr, DataModel postedModel, TreeMap<String, Object> context)
			throws AggregatoreException {

		String logprefix = "[AggregatoreImpl::validateGlobal(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", postedModel:..., context:...)] ";
		logger.debug(logprefix + "BEGIN");

		TemplateRow row = templateDAO.lookup(templateCode);
		boolean result = false;

		String code = row.getGlobalValidationRules();
		code = TemplateReader.getInstance().readTemplate(code, config.getTemplateLocalPath(), logger);

		if (code != null && code.contains("!RUNCLASS!:")) {
			try {
				String className = StringUtils.substringAfter(code, "!RUNCLASS!:");
				if (code.contains("\n")) {
					className = StringUtils.substringBetween(code, "!RUNCLASS!:", "\n");
				}

				if (modelProgr != null) {
					DataModel mergedModel = merge(userId, templateCode, modelProgr, postedModel);
					postedModel.setDeserializedModel(mergedModel.getDeserializedModel());
				}

				@SuppressWarnings("unchecked")
				TreeMap<String, Object> deserializedModel = (TreeMap<String, Object>) postedModel.getDeserializedModel();

				AbstractDirettiva direttiva = newAbstractDirettiva(className, context, null, deserializedModel);

				direttiva.globalValidate();

				postedModel.setSerializedModel(getModelConverter().serializeTreeMap(deserializedModel));
				result = !postedModel.existMessages();
			} catch (Exception ex) {
				throw new AggregatoreException(ex);
			}
		} else {

			result = validate(userId, templateCode, modelProgr, postedModel, context, code);
		}

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public List<String> applyRules(String userId, String templateCode, Integer modelProgr, String nextState) throws AggregatoreException {

		String logprefix = "[AggregatoreImpl::applyRules(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", nextState:" + nextState + ")] ";
		logger.debug(logprefix + "BEGIN");

		List<String> errorList = new ArrayList<String>();

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
		filters.put(ModelAlias.MODEL_PROGR, modelProgr);
		filters.put(ModelAlias.USER_ID, userId);
		ModelRow modelRow = modelDAO.lookup(filters);

		filters = new HashMap<TableAlias, Object>();
		filters.put(RuleAlias.TEMPLATE_CODE_FK, templateCode);
		RuleRow ruleRow = ruleDAO.lookup(filters);

		String ruleName = ruleRow.getRuleName();
		String endPoint = ruleRow.getEndPoint();

		try {

			String currentState = modelRow.getState();
			String serializedMessage = modelRow.getSerializedModel();

			SOAPConnection conn = SOAPConnectionFactory.newInstance().createConnection();

			SOAPMessage message = MessageFactory.newInstance().createMessage();

			SOAPElement validaRequest = message.getSOAPBody().addChildElement(ruleName);
			SOAPElement msg = validaRequest.addChildElement("Msg", "ax25", "http://brs.carbon.wso2.org");
			msg.addChildElement("currentState").addTextNode(currentState);
			msg.addChildElement("nextState").addTextNode(nextState);
			msg.addChildElement("serializedMessage").addTextNode(serializedMessage);

			SOAPMessage response = conn.call(message, endPoint);
			conn.close();
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();

			Properties props = new Properties();
			props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

			transformer.setOutputProperties(props);

			StringWriter writer = new StringWriter();
			NodeList childNodes = response.getSOAPBody().getChildNodes();
			int n = childNodes.getLength();
			for (int i = 0; i < n; i++) {
				Node domNode = childNodes.item(i);
				if (domNode instanceof SOAPFault) {
					SOAPFault soapFault = (SOAPFault) domNode;
					String soapFaultStr = soapFault.getFaultString();
					String errorMessage = "Chiamata al WS Business Rules - Verificare correttezza end-point: \"" + endPoint
							+ "\" e/o nome operazione: \"" + ruleName + "\". Errore SOAP: " + soapFaultStr;

					logger.error(errorMessage);
					throw new AggregatoreException(errorMessage);
				}
				transformer.transform(new DOMSource(domNode), new StreamResult(writer));
			}

			String result = writer.toString();

			// The patterns are non-greedy and '.' does not match line breaks, so a success or
			// notification element whose text spans lines is not matched.
			Matcher m = Pattern.compile("<brs:success>(.*?)</brs:success>").matcher(result);

			if (!m.find()) {
				String errorMessage = "Chiamata al WS Business Rules - Verificare la correttezza dello stato: \"" + nextState
						+ "\" e/o del modello dati.";
				logger.error(errorMessage);
				throw new AggregatoreException(errorMessage);
			}

			m = Pattern.compile("<brs:notification>(.*?)</brs:notification>").matcher(result);
			while (m.find()) {
				errorList.add(m.group(1));
			}
		} catch (UnsupportedOperationException e) {
			throw new AggregatoreException(e);
		} catch (SOAPException e) {
			throw new AggregatoreException(e);
		} catch (TransformerException e) {
			throw new AggregatoreException(e);
		}

		logger.debug(logprefix + "END");
		return errorList;
	}

	/**
	 * Builds one IndexItem per index row, in row order. When a progressive exists, the model is
	 * read with the context so sub-model keys count. One Beanshell interpreter is shared by all
	 * rows, so variables set by one row's script stay visible to later rows. A row with no rules
	 * is enabled with no outcome. A "!RUNCLASS!:" row asks an IndexStatusProvider; any other code
	 * is evaluated as script.
	 */
	private List<IndexItem> getIndexItemList(String userId, String templateCode, Integer modelProgr, List<TemplateIndexRow> indexRowList,
			TreeMap<String, Object> context) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getIndexItemList] ";
		logger.debug("[AggregatoreImpl::getIndexItemList] BEGIN");
		logger.debug("[AggregatoreImpl::getIndexItemList] modelProgr=" + modelProgr);
		DataModel model;
		if (modelProgr != null) {
			model = readModel(userId, templateCode, modelProgr, context);
		} else {
			model = new DataModel();
		}
		TreeMap<String, Object> deserializedModel = (TreeMap<String, Object>) model.getDeserializedModel();

		List<IndexItem> indexItemList = new ArrayList<IndexItem>();

		Interpreter i = new Interpreter();
		try {
			i.set("logger", logger);
			i.set("model", deserializedModel);
			i.set("context", context);
		} catch (EvalError ee) {
			throw new AggregatoreException("Errore nell'impostazione dell'ambiente beanshell ", ee);
		}

		Boolean isEnabled = true;
		Object outcome = null;
		String indexRules = null;

		for (TemplateIndexRow row : indexRowList) {
			StopWatch stopWatch = new StopWatch(config.getLoggerName());
			stopWatch.start();

			// Enabled and outcome are reset for each row, so a value from the previous row cannot
			// carry over when this row has no rules.
			isEnabled = true;
			outcome = null;

			indexRules = row.getIndexRules();

			if (indexRules != null) {
				indexRules = TemplateReader.getInstance().readTemplate(indexRules, config.getTemplateLocalPath(), logger);
				if (indexRules.contains("!RUNCLASS!:")) {
					try {
						String className = StringUtils.substringAfter(indexRules, "!RUNCLASS!:");
						if (indexRules.contains("\n")) {
							className = StringUtils.substringBetween(indexRules, "!RUNCLASS!:", "\n");
						}

						IndexStatusProvider isp = instanceIndexStatusProvider(className, context, null, deserializedModel);

						IndexStatus is = isp.getIndexStatus();
						isEnabled = is.isIndexItemEnabled();
						outcome = is.getOutcome();
					} catch (Exception ex) {
						throw new AggregatoreException(ex);
					}
				} else {
					try {

						// The two declarations reset the script defaults before each row; the
						// results are then read through the names held in Constants.
						i.eval("Boolean _isIndexItemEnabled = true;");
						i.eval("Object _outcome = null;");

						i.eval(indexRules);

						// We can obtain the value of variables THIS
						// way:

						isEnabled = (Boolean) i.get(Constants.IS_INDEXITEM_ENABLED_VARNAME);
						outcome = i.get(Constants.OUTCOME_VARNAME);
					} catch (EvalError e) {
						throw new AggregatoreException("Errore durante l'interpretazione del bean-shell dell'indice.", e);
					}
				}
			}

			IndexItem item = new IndexItem(row.getIndexId(), row.getXpathId(), row.getXpathParentId(), row.getXpathQuery(), row.getDescription1(),
					row.getDescription2(), isEnabled, outcome);

			indexItemList.add(item);
			stopWatch.stop();
			stopWatch.dumpElapsed(CLASS_NAME, "interpretato BSH indice:[" + row.getIndexId() + "], path=[" + row.getXpathQuery() + "]",
					"AGGREGATORE", "");
		}

		logger.debug("[AggregatoreImpl::getIndexItemList] END");

		return indexItemList;
	}

	@Override
	public IndexTree getIndexes(String userId, String templateCode, Integer modelProgr, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getIndexes(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", context:...)] ";
		logger.info(logprefix + "BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(TemplateIndexAlias.TEMPLATE_FK, getTemplateId(templateCode));

		StopWatch stopWatch = new StopWatch(config.getLoggerName());
		stopWatch.start();
		List<TemplateIndexRow> indexRowList = templateIndexDAO.find(filters);

		logger.debug(logprefix + "ottenuta lista indexRowList");
		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "getIndexes from db", "AGGREGATORE", "");

		stopWatch.start();
		List<IndexItem> indexItemList = getIndexItemList(userId, templateCode, modelProgr, indexRowList, context);
		logger.debug(logprefix + "ottenuta lista indexItemList");
		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "getIndexes generata indexItemList", "AGGREGATORE", "");

		IndexTree result = new IndexTree(indexItemList);
		logger.info(logprefix + "END");
		return result;
	}

	@Override
	public List<IndexItem> getIndexList(String userId, String templateCode, Integer modelProgr, TreeMap<String, Object> context)
			throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getIndexList(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", context:...)] ";
		logger.debug(logprefix + "BEGIN");
		List<IndexItem> indexItemList = new ArrayList<IndexItem>();

		if (userId != null && templateCode != null && modelProgr != null) {
			Integer modelId = getModelId(userId, templateCode, modelProgr);
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(ModelIndexAlias.MODEL_ID, modelId);
			List<ModelIndexRow> modelIndexList = modelIndexDAO.find(filters);
			List<Id> idList = new ArrayList<Id>();
			for (ModelIndexRow row : modelIndexList) {
				Id id = new Id(row.getIndexId());
				idList.add(id);
			}
			if (idList.size() > 0) {
				List<TemplateIndexRow> indexRowList = templateIndexDAO.findIn(TemplateIndexAlias.INDEX_ID, idList);
				indexItemList = getIndexItemList(userId, templateCode, modelProgr, indexRowList, context);
			}
		}

		logger.debug(logprefix + "END");
		return indexItemList;
	}

	@Override
	public List<TemplateRow> getTemplateList() throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getTemplateList()] ";
		logger.debug("[AggregatoreImpl::getTemplateList()] BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		List<TemplateRow> result = templateDAO.find(filters);

		logger.debug("[AggregatoreImpl::getTemplateList()] END");
		return result;
	}

	@Override
	public List<TemplateRow> getTemplateList(Date date) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getTemplateList(" + "date:" + date + ")] ";
		logger.debug(logprefix + "BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		List<TemplateRow> result = templateDAO.find(filters, date);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public List<ModelRow> getModelList(String userId, String templateCode) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getModelList(" + "userId:" + userId + ", templateCode:" + templateCode + ")] ";
		logger.debug(logprefix + "BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
		filters.put(ModelAlias.USER_ID, userId);
		List<ModelRow> result = modelDAO.find(filters);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public List<FormRow> getFormList(String userId) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getFormList(" + "userId:" + userId + ")] ";
		logger.debug(logprefix + "BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(FormAlias.USER_ID, userId);
		List<FormRow> result = formDAO.find(filters);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public List<FormRow> getFormList(String userId, Date date) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getFormList(" + "userId:" + userId + ", date:" + date + ")] ";
		logger.debug(logprefix + "BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(FormAlias.USER_ID, userId);
		List<FormRow> result = formDAO.find(filters, date);

		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public String getState(String userId, String templateCode, Integer modelProgr) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getState(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ")] ";
		logger.debug(logprefix + "BEGIN");

		String result = null;
		if (userId != null && templateCode != null && modelProgr != null) {
			Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
			filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
			filters.put(ModelAlias.MODEL_PROGR, modelProgr);
			filters.put(ModelAlias.USER_ID, userId);
			ModelRow modelRow = modelDAO.lookup(filters);

			if (modelRow != null) {
				result = modelRow.getState();
			}
		}
		logger.debug(logprefix + "END");
		return result;
	}

	@Override
	public void changeState(String userId, String templateCode, Integer modelProgr, String newState) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getState" + "(userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:" + modelProgr
				+ ", newState:" + newState + ")] ";
		logger.debug(logprefix + "BEGIN");

		Map<TableAlias, Object> filters = new HashMap<TableAlias, Object>();
		filters.put(ModelAlias.TEMPLATE_CODE_FK, templateCode);
		filters.put(ModelAlias.MODEL_PROGR, modelProgr);
		filters.put(ModelAlias.USER_ID, userId);

		Map<TableAlias, Object> data = new HashMap<TableAlias, Object>();
		data.put(ModelAlias.MODEL_STATE_FK, newState);

		modelDAO.update(data, filters);

		logger.debug(logprefix + "END");
	}

	/*************************************************************************************
	 * The service methods
	 *************************************************************************************/

	@Override
	public Integer getIndexId(Integer templateId, Integer xpathId) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getIndexId(" + "templateCode:" + templateId + ", xpathId:" + xpathId + ")] ";
		logger.debug(logprefix + "BEGIN");

		Id id = templateIndexDAO.getId(templateId, xpathId);

		logger.debug(logprefix + "END");
		return id != null ? id.getValue() : null;
	}

	@Override
	public Integer getTemplateId(String templateCode) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getTemplateId(" + "templateCode:" + templateCode + ")] ";
		logger.debug(logprefix + "BEGIN");

		Id id = templateDAO.getId(templateCode);

		logger.debug(logprefix + "END");
		return id != null ? id.getValue() : null;
	}
	
	@Override
	public Integer getModelId(String userId, String templateCode, Integer modelProgr) throws AggregatoreException {
		String logprefix = "[AggregatoreImpl::getModelId(" + "userId:" + userId + ", templateCode:" + templateCode + ", modelProgr:"
				+ modelProgr + ")] ";
		logger.debug(logprefix + "BEGIN");

		Id id = modelDAO.getId(userId, templateCode, modelProgr);

		logger.debug(logprefix + "END");
		return id != null ? id.getValue() : null;
	}

	/**
	 * The setters below are the injection points. Each collaborator must be set before any method
	 * that uses it runs, since it is used without a null check.
	 */
	public void setTemplateDAO(TemplateDAO templateDAO) {
		this.templateDAO = templateDAO;
	}

	public void setTemplateForPageDAO(TemplateForPageDAO templateForPageDAO) {
		this.templateForPageDAO = templateForPageDAO;
	}

	public void setTemplateIndexDAO(TemplateIndexDAO templateIndexDAO) {
		this.templateIndexDAO = templateIndexDAO;
	}

	public void setModelDAO(ModelDAO modelDAO) {
		this.modelDAO = modelDAO;
	}

	public void setModelIndexDAO(ModelIndexDAO modelIndexDAO) {
		this.modelIndexDAO = modelIndexDAO;
	}

	public void setModelStateDAO(ModelStateDAO modelStateDAO) {
		this.modelStateDAO = modelStateDAO;
	}

	public void setRuleDAO(RuleDAO ruleDAO) {
		this.ruleDAO = ruleDAO;
	}

	public void setFormDAO(FormDAO formDAO) {
		this.formDAO = formDAO;
	}

	public void setFreemarkerConfig(Configuration freemarkerConfig) {
		this.freemarkerConfig = freemarkerConfig;
	}

	/**
	 * Writes the same field as setConfig.
	 */
	public void setAggregatoreConfig(AggregatoreConfig config) {
		this.config = config;
	}

	public void setFreemarkerPDFConfig(Configuration freemarkerPDFConfig) {
		this.freemarkerPDFConfig = freemarkerPDFConfig;
	}

	/**
	 * Accepts any text; printPDF decides at print time whether the value is supported.
	 */
	public void setReportEngine(String reportEngine) {
		this.reportEngine = reportEngine;
	}

	public SubModelDAO getSubModelDAO() {
		return subModelDAO;
	}

	public void setSubModelDAO(SubModelDAO subModelDAO) {
		this.subModelDAO = subModelDAO;
	}

	/**
	 * Returns the field itself, so entries that callers add are what readTemplate sees on the next
	 * render.
	 */
	@Override
	public HashMap<String, String> getHmBSHLines() {
		return hmBSHLines;
	}

}
