/*
 * Base class for model commands: configure injects the aggregator, the shared vars, the separator
 * and the context that execute implementations read, so configure must run before execute.
 */
package it.csi.melograno.aggregatore.business.commands;

import it.csi.melograno.aggregatore.business.Aggregatore;
import it.csi.melograno.aggregatore.business.CoordVars;
import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;

import java.util.TreeMap;

public  abstract class Command {
	protected Aggregatore aggr;
	protected CoordVars vars;
	/**
	 * Passed to String.split, so it is read as a regular expression.
	 */
	protected String paramSeparator;
	
	protected TreeMap<String, Object> context;
	
	
	
	public void configure(
			Aggregatore aggr, CoordVars vars,String paramSeparator,TreeMap<String,Object> context
			) {
		this.aggr = aggr;
		this.vars=vars;
		this.paramSeparator = paramSeparator;
		this.context=context;
	}

	public abstract void execute(DataModel serializedModel,String serializedParams) throws AggregatoreException;

}
