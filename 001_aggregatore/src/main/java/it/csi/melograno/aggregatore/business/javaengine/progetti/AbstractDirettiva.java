/*
 * Base for a directive that holds the request context, FreeMarker namespace and model passed in,
 * plus a configuration map that subclasses fill in initConfigurations. Validation messages live in
 * the model under "messages", as field names mapped to error lists, so every object sharing that
 * model sees the same messages. globalValidate first maps request, session, model, configuration
 * and context into the subclass input, then runs the subclass check and merges its messages back
 * into the model.
 */
package it.csi.melograno.aggregatore.business.javaengine.progetti;

import freemarker.core.Environment.Namespace;

import it.csi.melograno.aggregatore.business.javaengine.EngineUtils;
import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonInfo;
import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonalityMessage;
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

import org.apache.struts2.ServletActionContext;

public abstract class AbstractDirettiva {

	protected TreeMap<String, Object> context;
	protected Namespace namespace;
	protected TreeMap<String, Object> model;
	protected Map<String, String> configuration;

	public AbstractDirettiva(TreeMap<String, Object> context, Namespace namespace, TreeMap<String, Object> model) {
		this.context = context;
		this.namespace = namespace;
		this.model = model;
		// Created before initConfigurations is called so the subclass can put entries into it;
		// sections and pages reach this same map through getConfiguration.
		this.configuration = new HashMap<String, String>();
		initConfigurations();
	}

	public Map<String, List<String>> getMessages() {
		// Creates and stores an empty map on first use, so callers never get null.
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
				ret.add(new CommonalityMessage(ms.getKey(), ms.getValue()));
			}
		}
		return ret;
	}

	public void appendNewMessages(List<CommonalityMessage> newMessages) {
		if (newMessages != null) {
			for (CommonalityMessage commonalityMessage : newMessages) {
				// A message for a field already present replaces its earlier errors rather than
				// adding to them.
				getMessages().put(commonalityMessage.getField(), commonalityMessage.getErrors());
			}
		}
	}

	public void globalValidate() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpSession session = ServletActionContext.getRequest().getSession();
		SectionPageInput input = getInput();
		// Fills the input before the subclass check is called.
		ParamMapper.getInstance().mapToInput(request, session, model, getConfiguration(), context, input);
		appendNewMessages(globalValidate(createCommonInfo()));
	};

	public abstract List<CommonalityMessage> globalValidate(CommonInfo commonInfo);

	public abstract SectionPageInput getInput();

	public abstract void commandValidate();

	protected abstract CommonInfo createCommonInfo();

	public abstract void initConfigurations();

	public Map<String, String> getConfiguration() {
		return configuration;
	}

	protected void addMessage(List<CommonalityMessage> messages, String field, String message) {
		EngineUtils.addMessage(messages, field, message);
	}

	public abstract SubModelIndexQuery getSubModelIndexQuery(String name);

}
