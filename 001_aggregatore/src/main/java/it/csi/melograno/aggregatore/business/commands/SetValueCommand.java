/*
 * Writes alternating key and value parameters into the working model, overwriting existing keys.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;

/*
 * Imposta nel modello di lavoro le coppie chiave/valore passate come parametri
 */
public class SetValueCommand extends Command {
	@Override
	public void execute(DataModel workingModel,String serializedParams) throws AggregatoreException {
        
        String[] params = serializedParams.split(this.paramSeparator);
        // String.split drops trailing empty strings, so a,1,b, splits into three parts and n=1:
        // only a=1 is set and the dangling b is ignored.
        int n=params.length/2;
        for (int i=0;i<n*2;i++,i++) {

        	String keyToSet = params[i];
        	String valToSet=params[i+1];
        	workingModel.getSerializedModel().put(keyToSet,valToSet);
    		}
	}
}
