/*
 * Base for a page that drives the Commonality classes from getCommonalities through three phases
 * against a shared model: inject, which writes their outputs into the FreeMarker namespace and
 * model; modelValidate; and commandValidate. In each phase every class is instantiated by
 * reflection, given the current request and session, fed an input mapped from request, session,
 * model, configuration and context, and its results are written back. Messages are kept in the
 * model under "messages", so those from one commonality are visible to the next. Configuration
 * comes from the parent section, which takes it from its directive.
 */
package it.csi.melograno.aggregatore.business.javaengine.progetti;

import freemarker.core.Environment.Namespace;

import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonInfo;
import it.csi.melograno.aggregatore.business.javaengine.commonality.Commonality;
import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonalityException;
import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonalityInput;
import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonalityMessage;
import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonalityOutput;
import it.csi.melograno.aggregatore.business.javaengine.commonality.IndexStatus;
import it.csi.melograno.aggregatore.business.javaengine.commonality.IndexStatusProvider;
import it.csi.melograno.aggregatore.business.javaengine.commonality.ParamMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public abstract class AbstractSectionPage implements IndexStatusProvider {

	private final Logger logger = Logger.getLogger("AggregatoreImpl.facade");

	protected TreeMap<String, Object> context;
	protected Namespace namespace;
	protected TreeMap<String, Object> model;
	/**
	 * Set once in the constructor from getParentSection; getConfiguration goes through it.
	 */
	AbstractSection parentSection;

	/**
	 * When true, inject also logs start, end and each commonality's input and output at debug
	 * level.
	 */
	private static boolean DEBUG_CALLS = false;

	public abstract AbstractSection getParentSection();

	public AbstractSectionPage(TreeMap<String, Object> context, Namespace namespace, TreeMap<String, Object> model) {
		this.context = context;
		this.namespace = namespace;
		this.model = model;
		// Must be set before initConfigurations, since any configuration lookup goes through
		// parentSection.
		parentSection = getParentSection();
		initConfigurations();
	}

	protected abstract void initConfigurations();

	public Map<String, String> getConfiguration() {
		return parentSection.getConfiguration();
	}

	public Map<String, List<String>> getMessages() {
		// An empty map is stored in the model on first use, so callers never get null.
		Map<String, List<String>> messages = (Map<String, List<String>>) model.get("messages");
		if (messages == null) {
			messages = new HashMap<String, List<String>>();
			model.put("messages", messages);
		}
		return messages;
	}

	public List<CommonalityMessage> getListMessages() {
		Map<String, List<String>> megs = getMessages();
		List<CommonalityMessage> ret = null;
		if (megs != null) {
			ret = new ArrayList<CommonalityMessage>();
			Iterator<Entry<String, List<String>>> iterator = megs.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, List<String>> ms = iterator.next();
				// One CommonalityMessage per field, in the map's iteration order.
				ret.add(new CommonalityMessage(ms.getKey(), ms.getValue()));
			}
		}
		return ret;
	}

	public void appendNewMessages(List<CommonalityMessage> newMessages) {
		if (newMessages != null) {
			for (CommonalityMessage commonalityMessage : newMessages) {
				// Later errors for the same field overwrite earlier ones.
				getMessages().put(commonalityMessage.getField(), commonalityMessage.getErrors());
			}
		}
	}

	protected void initializeData() {
		customInitializeData();
	}

	protected abstract void customInitializeData();

	public void inject() throws Exception {
		long tp1 = System.currentTimeMillis();
		// Subclass data setup runs first, before any command handling.
		initializeData();
		String commandLabel = (String) model.get("_commandLabel");
		// A blank or missing _commandLabel skips both command hooks; otherwise initializeCommand
		// sets isReloadPage before the subclass hook runs.
		if (StringUtils.isNotBlank(commandLabel)) {
			initializeCommand(commandLabel);
			customInitializeCommand(commandLabel);
		}
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpSession session = ServletActionContext.getRequest().getSession();

		// One CommonInfo serves every commonality in this call and is itself mapped out after the
		// loop.
		CommonInfo commonInfo = createCommonInfo();

		if (DEBUG_CALLS) {
			logger.debug("[AbstractSectionPage::inject] " + StringUtils.repeat("=", 20) + "Start Inject of Page " + this.getClass().getName() + " " + StringUtils.repeat("=", 20));
		}

		for (Class c : getCommonalities()) {
			long tc1 = System.currentTimeMillis();
			// Each class needs an accessible no-argument constructor; newInstance failures
			// propagate out of inject.
			Commonality cm = (Commonality) c.newInstance();

			cm.setSession(session);
			cm.setRequest(request);

			CommonalityInput input = cm.getInput();
			// Maps request, session, model, configuration and context into this commonality's own
			// input object before it runs.
			ParamMapper.getInstance().mapToInput(request, session, model, getConfiguration(), context, input);
			if (DEBUG_CALLS) {
				logger.debug("[AbstractSectionPage::inject] Page " + this.getClass().getName() + ": call Commonality " + cm.getClass().getSimpleName() + " with input=" + input);
			}
			// getListMessages is rebuilt on each call, so it reflects the messages currently
			// stored in the model.
			CommonalityOutput output = cm.inject(commonInfo, getListMessages());
			// A null output means nothing is written back for this commonality.
			if (output != null) {
				ParamMapper.getInstance().mapFromOutput(output, namespace, model, session);
			}
			long tc2 = System.currentTimeMillis();
			if (DEBUG_CALLS) {
				logger.debug("[AbstractSessionPage::inject] Page " + this.getClass().getName() + ": called Commonality " + cm.getClass().getSimpleName() + " with output=" + output);
			}

			logger.info("[AbstractSectionPage::inject] Page " + this.getClass().getName() + ": called Commonality " + cm.getClass().getSimpleName() + " in " + (tc2 - tc1) + " ms.");
		}

		// Runs after the loop, so changes the commonalities made to commonInfo are mapped out as
		// well.
		ParamMapper.getInstance().mapFromOutput(commonInfo, namespace, model, session);

		// Configuration entries are put after the outputs, so if an output was mapped to the same
		// namespace name, the configuration value replaces it.
		for (Entry<String, String> e : getConfiguration().entrySet()) {
			namespace.put(e.getKey(), e.getValue());
		}
		namespace.put("contextPath", request.getContextPath());
		namespace.put("applicativo", context.get("applicativo"));

		if (DEBUG_CALLS) {
			logger.debug("[AbstractSectionPage::inject] " + StringUtils.repeat("=", 20) + "End Inject of Page " + this.getClass().getName() + " " + StringUtils.repeat("=", 20));
		}
		long tp2 = System.currentTimeMillis();
		logger.info("[AbstractSectionPage::inject] Page " + this.getClass().getName() + ": called inject in " + (tp2 - tp1) + " ms.");
	}

	protected abstract CommonInfo createCommonInfo();

	public void modelValidate() throws Exception {
		long tp1 = System.currentTimeMillis();
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpSession session = ServletActionContext.getRequest().getSession();
		for (Class c : getCommonalities()) {
			long tc1 = System.currentTimeMillis();
			Commonality cm = (Commonality) c.newInstance();

			cm.setSession(session);
			cm.setRequest(request);

			CommonalityInput input = cm.getInput();
			ParamMapper.getInstance().mapToInput(request, session, model, getConfiguration(), context, input);
			// createCommonInfo is called again for each commonality, and the message list passed
			// in includes errors appended by earlier commonalities in this loop.
			appendNewMessages(cm.modelValidate(createCommonInfo(), getListMessages()));
			long tc2 = System.currentTimeMillis();
			logger.info("[AbstractSessionPage::modelValidate] Page " + this.getClass().getName() + ": called Commonality " + cm.getClass().getSimpleName() + " in " + (tc2 - tc1) + " ms.");
		}
		// Runs once after the loop, seeing every message collected so far.
		postModelValidate(createCommonInfo(), getListMessages());
		long tp2 = System.currentTimeMillis();
		logger.info("[AbstractSessionPage::modelValidate] Page " + this.getClass().getName() + ": called modelValidate in " + (tp2 - tp1) + " ms.");
	};

	public void commandValidate() throws Exception {
		long tp1 = System.currentTimeMillis();
		// The section's command check runs first, on the section returned by a fresh
		// getParentSection call rather than the stored field.
		getParentSection().commandValidate();
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpSession session = ServletActionContext.getRequest().getSession();
		for (Class c : getCommonalities()) {
			long tc1 = System.currentTimeMillis();
			Commonality cm = (Commonality) c.newInstance();

			cm.setSession(session);
			cm.setRequest(request);

			CommonalityInput input = cm.getInput();
			ParamMapper.getInstance().mapToInput(request, session, model, getConfiguration(), context, input);
			appendNewMessages(cm.commandValidate(createCommonInfo(), getListMessages()));
			long tc2 = System.currentTimeMillis();
			logger.info("[AbstractSessionPage::commandValidate] Page " + this.getClass().getName() + ": called Commonality " + cm.getClass().getSimpleName() + " in " + (tc2 - tc1) + " ms.");
		}
		long tp2 = System.currentTimeMillis();
		logger.info("[AbstractSessionPage::commandValidate] Page " + this.getClass().getName() + ": called commandValidate in " + (tp2 - tp1) + " ms.");
	}

	public abstract String getReloadCommandLabel();

	protected void initializeCommand(String commandLabel) {
		CommonInfo commonInfo = createCommonInfo();
		// Example: with reload label "reload" and commandLabel "reload", isReloadPage becomes
		// "true"; with any other label, or a null reload label, it keeps whatever createCommonInfo
		// gave it, and that value is put into the namespace.
		if (getReloadCommandLabel() != null && commandLabel.equals(getReloadCommandLabel())) {
			commonInfo.setIsReloadPage("true");
		}
		namespace.put("isReloadPage", commonInfo.getIsReloadPage());
	}

	protected abstract void customInitializeCommand(String commandLabel);

	public abstract void postModelValidate(CommonInfo commonInfo, List<CommonalityMessage> listMessages);

	/**
	 * The order of this array is the order in which commonalities run in every phase.
	 */
	public abstract Class<Commonality>[] getCommonalities();

	public abstract IndexStatus getInternalIndexStatus(CommonInfo commonInfo) throws CommonalityException;

	public abstract SectionPageInput getInput();

	@Override
	public IndexStatus getIndexStatus() throws CommonalityException {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpSession session = ServletActionContext.getRequest().getSession();
		// Same steps as in AbstractSection: the input is mapped from the current request before
		// the subclass computes the status.
		CommonInfo commonInfo = createCommonInfo();
		SectionPageInput input = getInput();
		ParamMapper.getInstance().mapToInput(request, session, model, getConfiguration(), context, input);
		IndexStatus ids = getInternalIndexStatus(commonInfo);
		return ids;
	}


}
