package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.util.Constants;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/** I parametri passati al comando sono separati da paramSeparator: PARAM1[,PARAM2]
 * PARAM1 contiene il prefisso delle chiavi da rimuovere.
 * 
 * PARAM2 (opzionale) indica la chiave del modello il cui valore
 * viene usato come indice per determinare la chiave dell'elemento da rimuovere
 * (PARAM1[valore di PARAM2]).
 * 
 * La chiave rimossa viene poi marcata con il valore "DELETED".
 */
public class DeleteCommand extends Command {

	protected Logger logger;
	
	public DeleteCommand(){
		logger = Logger.getLogger(ContextProvider.getAggregatoreConfig().getLoggerName() + ".command");
	}
	
	@Override
	public void execute(DataModel workingModel, String serializedParams) {
		this.logger.debug("[DeleteCommand::execute] BEGIN , serializedParams="+serializedParams);

		// TODO: validate parametri
		String[] params = serializedParams.split(this.paramSeparator);
		
		String keyToDelete;
		// se ho un solo param
		if(params.length==1){
			keyToDelete=params[0];			
		}else{
			// The index is taken from the model value under PARAM2. For example, "items" with the
			// model's "idx" set to "3" gives "items[3]". If PARAM2 is absent from the model, the
			// key becomes "items[null]".
			keyToDelete=params[0]+"["+workingModel.getSerializedModel().get(params[1])+"]";
		}
		logger.debug("[DeleteCommand::execute]keyToDelete=[" + keyToDelete + "]");
		
		
		Set<String> keysToDelete=new HashSet<String>();
		// raccolgo tutte le chiavi che iniziano con keyToDelete
		for (Map.Entry<String,String> entry : workingModel.getSerializedModel().entrySet()) {

			// This is a plain prefix match, so "items[1]" also catches "items[10]" and its
			// sub-keys.
			if (entry.getKey().startsWith(keyToDelete)){
				keysToDelete.add(entry.getKey());
				logger.debug("[DeleteCommand::execute] keysToDelete="+ entry.getKey());	
			}

		}
		
		TreeMap<String, String>  serializedWorkingModel = workingModel.getSerializedModel();
		serializedWorkingModel.keySet().removeAll(keysToDelete);
		
		// After the matching keys are removed, the key itself is put back with the DELETED marker
		// so the deletion stays visible in the model.
		serializedWorkingModel.put(keyToDelete,Constants.DELETED_MARKER);
		
	}


}
