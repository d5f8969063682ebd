/*
 * Picks an index item by the numeric id in the first parameter and records that id and the item's
 * XPath query on the shared vars and, when configured, in the context.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.business.IndexItem;
import it.csi.melograno.aggregatore.business.IndexTree;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatore.util.Utils;

import org.apache.log4j.Logger;

public class RenderCommand extends Command {

	protected Logger logger;	

	public RenderCommand(){
		logger = Logger.getLogger(ContextProvider.getAggregatoreConfig().getLoggerName() + ".command");
	}
	
	@Override
	public void execute(DataModel workingModel, String serializedParams)
			throws AggregatoreException {

		String[] params 					= 	serializedParams.split(this.paramSeparator);
		Integer xpathId					    = 	Utils.toInt(params[0]);
		
		logger.debug("[RenderCommand::execute] BEGIN");
		
		// The index tree is built for the current user, template and model progressive, with the
		// context passed along.
		IndexTree index = this.aggr.getIndexes(vars.userId, vars.templateCode, vars.modelProgr, this.context);
		IndexItem iitem = index.getItem(xpathId);
		
		// The vars.xpathId set here is the value SaveCommand later passes to saveModel.
		vars.xpathId=xpathId;
		logger.debug("[RenderCommand::execute]  xpathId="+xpathId);
		vars.xpathQuery = iitem.getXpathQuery();
    	// Each value is copied only when both the context and its own context key are set; the id
    	// is converted to a string first.
    	if (this.context != null) {
    		
   		// set variables to context
   		if (vars.xpathIdContextkey != null)
   			this.context.put(vars.xpathIdContextkey,Utils.toStr(vars.xpathId));
   		if (vars.xpathQueryContextkey != null)
   			this.context.put(vars.xpathQueryContextkey,vars.xpathQuery);
    	}
    	
    	logger.debug("[RenderCommand::execute] END");
	}

}
