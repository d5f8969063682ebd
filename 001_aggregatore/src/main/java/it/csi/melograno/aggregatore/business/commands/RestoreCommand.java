package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;

import java.util.TreeMap;

/**
 * 
 * Ripristina il modello di lavoro con il modello salvato
 * (un modello vuoto se non e' ancora stato salvato).
 * 
 */
public class RestoreCommand extends Command {

	@Override
	public void execute(DataModel workingModel,String serializedParams) throws AggregatoreException {
		
		DataModel initialModel;
		// Without a saved model progr, the working model is reset to an empty one.
		if (vars.modelProgr==null)
			 initialModel = new DataModel();
		else 
			 initialModel = aggr.readModel(vars.userId, vars.templateCode, vars.modelProgr);

		TreeMap<String, String> serializedInitialModel=initialModel.getSerializedModel();
		
		// The working model takes the map of the model just read.
		workingModel.setSerializedModel(serializedInitialModel);
	}

	   
}
