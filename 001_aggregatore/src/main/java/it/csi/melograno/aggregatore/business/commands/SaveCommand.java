/*
 * Saves the working model through the aggregator and keeps the progressive it returns.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;

public class SaveCommand extends Command {
	

	@Override
	public void execute(DataModel workingModel, String serializedParams) throws AggregatoreException {

		// Storing the progressive back in vars makes later commands that share vars, such as
		// ReadValueCommand and RestoreCommand, work on the saved model.
		vars.modelProgr =this.aggr.saveModel(vars.userId,vars.templateCode,vars.modelProgr,vars.modelName,workingModel,vars.xpathId,vars.modelState,this.context);

		if (this.context !=null && vars.modelProgrContextkey!=null)
			this.context.put(vars.modelProgrContextkey,vars.modelProgr);
	}
	


}
