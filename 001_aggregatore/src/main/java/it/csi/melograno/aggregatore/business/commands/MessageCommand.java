/*
 * Adds one message to the working model from a key and value parameter pair.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;

/*
 * Aggiunge al modello di lavoro un messaggio (chiave, valore)
 */
public class MessageCommand extends Command {

	
	@Override
	public void execute(DataModel workingModel, String serializedParams)
			throws AggregatoreException {

		String[] params = serializedParams.split(this.paramSeparator);
		
		// Needs at least two parameters, otherwise params[1] throws
		// ArrayIndexOutOfBoundsException; anything after the second is ignored.
		String messakeKey = params[0];
		String messageVal = params[1];
	
		workingModel.addMessage(messakeKey,messageVal);
	}
	
	

}
