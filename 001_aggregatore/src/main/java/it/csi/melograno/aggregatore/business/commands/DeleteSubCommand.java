/*
 * Deletes a sub-model through the aggregator, identified by an id and a type from the parameters
 * together with the user, template and model progressive held in vars.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;

import org.apache.log4j.Logger;

/** Permette di cancellare un modello collegato a uno schema
 *
 */
public class DeleteSubCommand extends Command {
	
	protected Logger logger;
	public DeleteSubCommand(){
		// The logger name is the configured aggregator logger name plus .command.
		logger = Logger.getLogger(ContextProvider.getAggregatoreConfig().getLoggerName() + ".command");
	}

	@Override
	public void execute(DataModel workingModel, String serializedParams) throws AggregatoreException {

		
		logger.debug("[DeleteSubCommand::execute] BEGIN , serializedParams="+serializedParams);
		String[] params = serializedParams.split(this.paramSeparator);
		String subXmlId = null;
		String subXmlType = null;
		// With fewer than two parameters both values stay null and the command does nothing; extra
		// parameters are ignored.
		if (params != null && params.length > 1) {
			subXmlId = params[0];
			subXmlType = params[1];
		}

		if (subXmlId != null && subXmlType != null) {
			this.aggr.deleteSubModel(vars.userId, vars.templateCode, vars.modelProgr, subXmlId, subXmlType);
		}
	}


}
