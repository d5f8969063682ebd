/*
 * Holds one stored model: its id, the template code it refers to, its progressive, owner, name,
 * last update, state and the model serialized as a string. All fields are set by the constructor
 * and have only getters, so a row does not change after creation except through the mutable Date
 * it holds.
 */
package it.csi.melograno.aggregatore.integration.dao.row;

import it.csi.melograno.aggregatore.util.Constants;
import it.csi.melograno.aggregatore.util.Utils;

import java.io.Serializable;
import java.sql.Date;

public class ModelRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer modelId;
	private String templateCodeFk;
	private Integer modelProgr;
	private String userId;
	private String modelName;
	private Date lastUpdate;
	private String state;
	/**
	 * Can be large text; toString passes it to Utils.doublequote together with
	 * Constants.MAX_STRVALUE_LENGTH, instead of the one-argument form used for the other strings.
	 */
	private String serializedModel;
	
	/**
	 * No field is checked or copied here, so lastUpdate keeps the caller's Date object and any
	 * argument may be null.
	 */
	public ModelRow(Integer modelId, String templateCodeFk, Integer modelProgr, String userId, String modelName,
			Date lastUpdate, String state, String serializedModel) {
		this.modelId = modelId;
		this.templateCodeFk = templateCodeFk;
		this.modelProgr = modelProgr;
		this.userId = userId;
		this.modelName = modelName;
		this.lastUpdate = lastUpdate;
		this.state = state;
		this.serializedModel = serializedModel;
	}
	
	public Integer getModelId() {
		return modelId;
	}
	public String getTemplateCodeFk() {
		return templateCodeFk;
	}
	public Integer getModelProgr() {
		return modelProgr;
	}
	public String getUserId() {
		return userId;
	}
	public String getModelName() {
		return modelName;
	}
	public Date getLastUpdate() {
		return lastUpdate;
	}
	public String getState() {
		return state;
	}
	public String getSerializedModel() {
		return serializedModel;
	}
	
	// the serialized model is truncated to 100 characters
	@Override
	public String toString() {
		return Utils.brackets2(
			"modelId:" + modelId + ", " + 
			"templateCodeFk:" + Utils.doublequote(templateCodeFk) + ", " + 
			"modelProgr:" + modelProgr + ", " + 
			"userId:" + Utils.doublequote(userId) + ", " + 
			"modelName:" + Utils.doublequote(modelName) + ", " + 
			"lastUpdate:" + Utils.date2str(lastUpdate) + ", " + 
			"state:" + Utils.doublequote(state) + ", " + 
			"serializedModel:" + Utils.doublequote(serializedModel, Constants.MAX_STRVALUE_LENGTH)
		) ;
	}
}
