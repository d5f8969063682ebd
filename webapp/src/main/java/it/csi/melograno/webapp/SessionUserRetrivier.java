/*
 * STAND-IN (webapp): sostituisce il servizio di accesso (sign-in) dell'applicazione ospite, non ricostruito qui.
 * L'utente e' quello scelto col parametro "user" e tenuto in sessione da SessionFilter.
 */
package it.csi.melograno.webapp;

import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.util.UserRetrivier;

import javax.servlet.http.HttpSession;

public class SessionUserRetrivier implements UserRetrivier {

	public static final String USER_ATTRIBUTE = "AGGR_user";

	@Override
	public String[] getUser(HttpSession session) throws AggregatoreException {
		// The order is id first, then description.
		return new String[] { getUserId(session), getUserDesc(session) };
	}

	@Override
	public String getUserId(HttpSession session) throws AggregatoreException {
		String userId = (String) session.getAttribute(USER_ATTRIBUTE);
		// A missing or empty user throws here, so getUser and getUserDesc fail the same way.
		if (userId == null || userId.isEmpty()) {
			throw new AggregatoreException("Nessun utente collegato: indicare il parametro user");
		}
		return userId;
	}

	@Override
	public String getUserDesc(HttpSession session) throws AggregatoreException {
		return "Utente " + getUserId(session);
	}
}
