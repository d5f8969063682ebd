/*
 * Holds one joined row that pairs a template's code, name, description and dates with a model's
 * progressive, name, last update, state and user, all set once through the constructor. Only
 * modelStateDescr can change afterwards, through its setter, so a caller can fill in the state
 * description after the row is built. toString renders every field in one bracketed string for
 * logging.
 */
package it.csi.melograno.aggregatore.integration.dao.row;

import it.csi.melograno.aggregatore.util.Utils;

import java.io.Serializable;
import java.sql.Date;

public class FormRow implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Fields from here to templateValidToDate describe the template, modelProgr to
		 * modelStateDescr describe the model and its state, and userId is the user; the
		 * constructor checks none of them, so any may be null.
		 */
		private String templateCode;
		private String templateName;
		private String templateDescription;
		/**
		 * The field is named templateLastUpadate but is read through getTemplateLastUpdate;
		 * renaming one does not rename the other.
		 */
		private Date   templateLastUpadate;
		private Date   templateValidFromDate;
		private Date   templateValidToDate;
		/**
		 * Integer rather than int, so the value can be null; unboxing a null here would throw
		 * NullPointerException.
		 */
		private Integer modelProgr;
		private String modelName;
		private Date   modelLastUpdate;
		private String modelState;
		private String modelStateDescr;
		private String userId;
		
		/**
		 * Arguments are stored in the order given with no validation or copying, so the four Date
		 * values are the same mutable java.sql.Date objects the caller passed.
		 */
		public FormRow(String templateCode, String templateName, String templateDescription, Date templateLastUpadate,
				Date templateValidFromDate, Date templateValidToDate, Integer modelProgr, String modelName, Date modelLastUpdate,
				String modelState, String modelStateDescr, String userId) {
			this.templateCode = templateCode;
			this.templateName = templateName;
			this.templateDescription = templateDescription;
			this.templateLastUpadate = templateLastUpadate;
			this.templateValidFromDate = templateValidFromDate;
			this.templateValidToDate = templateValidToDate;
			this.modelProgr = modelProgr;
			this.modelName = modelName;
			this.modelLastUpdate = modelLastUpdate;
			this.modelState = modelState;
			this.modelStateDescr = modelStateDescr;
			this.userId = userId;
		}
		
		public String getTemplateCode() {
			return templateCode;
		}
		public String getTemplateName() {
			return templateName;
		}
		public String getTemplateDescription() {
			return templateDescription;
		}
		/**
		 * Returns the stored Date reference itself, so changing the returned object changes this
		 * row.
		 */
		public Date getTemplateLastUpdate() {
			return templateLastUpadate;
		}
		public Date getTemplateValidFromDate() {
			return templateValidFromDate;
		}
		public Date getTemplateValidToDate() {
			return templateValidToDate;
		}
		public Integer getModelProgr() {
			return modelProgr;
		}
		public String getModelName() {
			return modelName;
		}
		public Date getModelLastUpdate() {
			return modelLastUpdate;
		}
		public String getModelState() {
			return modelState;
		}
		public String getUserId() {
			return userId;
		}

		public String getModelStateDescr() {
			return modelStateDescr;
		}

		/**
		 * The one setter in the class; every other field keeps the value the constructor gave it.
		 */
		public void setModelStateDescr(String modelStateDescr) {
			this.modelStateDescr = modelStateDescr;
		}
		
		@Override
		public String toString() {
			// modelProgr, modelName and userId are joined by plain string concatenation, so a null
			// prints as null, while the other text fields go through Utils.doublequote and the
			// dates through Utils.date2str.
			return Utils.brackets2(
				"templateCode:" 				+ Utils.doublequote(templateCode)                      + ", " +
				"templateName:" 				+ Utils.doublequote(templateName)                      + ", " +
				"templateDescription:" 			+ Utils.doublequote(templateDescription)               + ", " +
				"templateLastUpdate:" 			+ Utils.date2str(templateLastUpadate)                  + ", " +
				"templateValidFromDate:" 		+ Utils.date2str(templateValidFromDate)                + ", " +
				"templateValidToDate:" 			+ Utils.date2str(templateValidToDate)                  + ", " +
				"modelProgr:" 					+ modelProgr                                           + ", " +
				"modelName:" 					+ modelName                                            + ", " +
				"modelLastUpdate:" 				+ Utils.date2str(modelLastUpdate)                      + ", " +
				"modelState:" 					+ Utils.doublequote(modelState)                        + ", " +
				"modelStateDescr:" 				+ Utils.doublequote(modelStateDescr)                   + ", " +
				"userId:" 						+ userId
			) ;
		}
}
