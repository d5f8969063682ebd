/*
 * Describes one model state by its code, its description and the from and to dates stored with it.
 * Every field has a getter and a setter, so a row can be changed in place after construction, and
 * toString prints all four fields.
 */
package it.csi.melograno.aggregatore.integration.dao.row;

import it.csi.melograno.aggregatore.util.Utils;

import java.io.Serializable;
import java.sql.Date;

public class ModelStateRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelState;
	private String modelStateDescr;
	/**
	 * Both dates are plain java.sql.Date values; nothing here checks that fromDate comes before
	 * toDate or that either is set.
	 */
	private Date fromDate;
	private Date toDate;
	
	/**
	 * Values are stored as passed, with no checks and no copies of the Date objects.
	 */
	public ModelStateRow(String modelState, String modelStateDescr, Date fromDate, Date toDate) {
		this.modelState = modelState;
		this.modelStateDescr = modelStateDescr;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}
	
	public String getModelState() {
		return modelState;
	}
	public void setModelState(String modelState) {
		this.modelState = modelState;
	}
	public String getModelStateDescr() {
		return modelStateDescr;
	}
	public void setModelStateDescr(String modelStateDescr) {
		this.modelStateDescr = modelStateDescr;
	}
	public Date getFromDate() {
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	
	@Override
	public String toString() {
		return Utils.brackets2(
			"modelState:" 	   + Utils.doublequote(modelState) 	     + ", " +
			"modelStateDescr:" + Utils.doublequote(modelStateDescr)  + ", " +
			"fromDate:" 	   + Utils.date2str(fromDate)             + ", " +
			"toDate:" 	       + Utils.date2str(toDate) 
		) ;
	}

}
