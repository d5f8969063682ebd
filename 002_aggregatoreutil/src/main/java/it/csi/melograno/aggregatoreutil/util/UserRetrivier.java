/*
 * Declares how the current user, their id and their description are read from an HTTP session;
 * each lookup may throw AggregatoreException.
 */
package it.csi.melograno.aggregatoreutil.util;

import it.csi.melograno.aggregatore.exception.AggregatoreException;

import javax.servlet.http.HttpSession;

public interface UserRetrivier {
	public String[] getUser(HttpSession session) throws AggregatoreException;
	public String getUserId(HttpSession session) throws AggregatoreException;
	public String getUserDesc(HttpSession session) throws AggregatoreException;
}
