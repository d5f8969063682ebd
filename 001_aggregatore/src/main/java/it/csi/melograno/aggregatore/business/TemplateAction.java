/*
 * Logs the start of a template injection step, then looks up the current HTTP session without
 * keeping the result.
 */
package it.csi.melograno.aggregatore.business;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class TemplateAction {

	public void execute() throws Exception {
		Logger logger = Logger.getLogger( "domwebnew" );
		final String LOGPREFIX_BASE = "[BSH:INJ] ";
		String logprefix = LOGPREFIX_BASE + "[S1_P1] ";

		// HANDLER ACTION
		logger.info(LOGPREFIX_BASE + "Inject Template (INJ) domanda AZ-FCI2017RP BEGIN");

		// Passing false means no new session is created when none exists.
		ServletActionContext.getRequest().getSession(false);
	}

}
