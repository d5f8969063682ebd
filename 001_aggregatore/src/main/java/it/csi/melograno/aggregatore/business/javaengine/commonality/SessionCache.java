/*
 * Reads and writes objects in the HTTP session of the request that Struts has bound to the current
 * thread, through one shared instance; each call looks the session up again, so it works only
 * while a request is being handled.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class SessionCache {

	private final Logger logger = Logger.getLogger("AggregatoreImpl.facade");

	public static final SessionCache instance = new SessionCache();

	public static SessionCache getInstance() {
		return instance;
	}

	public void set(String key, Object data) {
		HttpSession session = ServletActionContext.getRequest().getSession();
		session.setAttribute(key, data);
		logger.debug("[SessionCache::set] Added data for key <" + key + ">");
	}

	/**
	 * Returns null when the key is absent; only hits are logged.
	 */
	public Object get(String key) {
		HttpSession session = ServletActionContext.getRequest().getSession();
		Object data = session.getAttribute(key);
		if (data != null) {
			logger.debug("[SessionCache::get] Found data for key <" + key + ">");
		}
		return data;
	}

}
