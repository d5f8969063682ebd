/*
 * Base class for a page component. Subclasses build their input, inject output and run model and
 * command validation against the shared CommonInfo. They report problems as per-field messages
 * through the EngineUtils helpers. The request accessors dereference the stored request directly,
 * so setRequest must come before them. Session writes and removals do nothing when no session has
 * been set.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

import it.csi.melograno.aggregatore.business.javaengine.EngineUtils;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public abstract class Commonality {

	private HttpSession session;
	private HttpServletRequest request;
	
	public abstract CommonalityInput getInput() throws CommonalityException;

	public abstract CommonalityOutput inject(CommonInfo commonInfo,List<CommonalityMessage> messages)
			throws CommonalityException;

	public abstract List<CommonalityMessage> modelValidate(CommonInfo commonInfo,List<CommonalityMessage> messages)
			throws CommonalityException;

	public abstract List<CommonalityMessage> commandValidate(CommonInfo commonInfo,List<CommonalityMessage> messages)
			throws CommonalityException;

	protected void addMessage(List<CommonalityMessage> messages, String field, String message) {
		EngineUtils.addMessage(messages, field, message);
	}
	
	protected List<String> getMessageForField(List<CommonalityMessage> messages, String field) {
		return EngineUtils.getMessageForField(messages, field);
	}

	public final void setSession(HttpSession session) {
		this.session = session;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Throws NullPointerException if setRequest has not been called, and the same holds for the
	 * two methods below.
	 */
	public Object getRequestAttribute(String attrName) {
		return request.getAttribute(attrName);
	}
	
	public void setRequestAttribute(String attrName, Object attrValue) {
		request.setAttribute(attrName, attrValue);
	}
	
	/**
	 * The raw cast exposes the servlet parameter map, whose values are String arrays, as a map of
	 * Object values.
	 */
	public Map<String, Object> getRequestParameters() {
		return (Map) request.getParameterMap();
	}

	protected void resetSessionAttribute(String paramName) {
		if (session != null) {
			session.removeAttribute(paramName);	
		}
	}

	protected void setSessionAttribute(String paramName, Object value) {
		if (session != null) {
			session.setAttribute(paramName, value);
		}
	}
}
