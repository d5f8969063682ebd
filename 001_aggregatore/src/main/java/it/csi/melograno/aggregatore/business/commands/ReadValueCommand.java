/*
 * Copies the listed keys' values from the saved model into the shared context.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;

import java.util.TreeMap;

/*
 * Permette di copiare parametri dal modello salvato (modelProgr) al context
 */
public class ReadValueCommand extends Command {

	
	@Override
	public void execute(DataModel workingModel, String serializedParams)
			throws AggregatoreException {
		
		// Without a saved model progressive nothing is read and the context stays unchanged.
		if (vars.modelProgr != null) {
	        DataModel model = aggr.readModel(vars.userId, vars.templateCode, vars.modelProgr);
	        
	        TreeMap<String,String> serializedModel=model.getSerializedModel();
	
	        String[] params = serializedParams.split(this.paramSeparator);
	
	        int n=params.length;
	        for (int i=0;i<n;i++) {
	        	String keyToSet = params[i];
	        	// A key missing from the saved model is put into the context with a null value.
	        	String valToSet=serializedModel.get(keyToSet);
	        	this.context.put(keyToSet,valToSet);
	        }
		}
	}

}
