/*
 * Command that inserts the raw parameter string into the working model as a key with a null value.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.DataModel;

import java.util.TreeMap;

/*
 * aggiunta di una chiave senza valore
 */
public class AddCommand extends Command {

	@Override
	public void execute(DataModel workingModel, String serializedParams) {

		TreeMap<String,String> serializedModel=workingModel.getSerializedModel();

		// An existing key keeps its place but has its value replaced by null.
		serializedModel.put(serializedParams,null);

	}


}
