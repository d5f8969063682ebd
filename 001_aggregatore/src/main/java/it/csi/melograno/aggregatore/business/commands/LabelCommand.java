/*
 * Stores the first parameter in the working model under the _commandLabel key.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;

/*
 * Imposta nel modello di lavoro la label del comando (_commandLabel)
 */
public class LabelCommand extends Command {

	
	@Override
	public void execute(DataModel workingModel, String serializedParams)
			throws AggregatoreException {

		String[] params = serializedParams.split(this.paramSeparator);
		
		// Further parameters are ignored; an empty parameter string gives an empty label, because
		// split returns one empty element.
		String label = params[0];
	
		workingModel.getSerializedModel().put("_commandLabel",label);
		
	}

}
