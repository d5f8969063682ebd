package it.csi.melograno.webapp;

import it.csi.melograno.aggregatore.business.AggregatoreFactory;
import it.csi.melograno.aggregatoreutil.util.Config;

import java.io.IOException;
import java.util.TreeMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Parte dell'host: crea all'avvio il contesto Spring del motore (che contiene anche aggregatoreutilConfig)
 * e in ogni sessione la mappa di contesto letta dai tag.
 * STAND-IN dell'accesso (sign-in): l'utente della sessione si sceglie col parametro "user" della richiesta.
 */
public class SessionFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) {
		// Runs before any request reaches doFilter, so the Spring context holding the Config read
		// below already exists.
		AggregatoreFactory.create();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpSession session = ((HttpServletRequest) request).getSession();
		// A "user" parameter replaces the session user on any request. Without it the previous
		// user stays.
		if (request.getParameter("user") != null) {
			session.setAttribute(SessionUserRetrivier.USER_ATTRIBUTE, request.getParameter("user"));
		}
		// The context map is created once per session and then reused. A TreeMap rejects null
		// keys.
		if (session.getAttribute(Config.getInstance().getContextAttrname()) == null) {
			session.setAttribute(Config.getInstance().getContextAttrname(), new TreeMap<String, Object>());
		}
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}
}
