/*
 * Holds one sub-model record tied to a model by modelId and modelProgr, with its template code,
 * user, xml type, position, serialized content and last update. Every field has a setter, so the
 * row can be built once and then changed field by field. toString writes name=value pairs, where
 * the other row classes write name:value, and passes serializedModel with
 * Constants.MAX_STRVALUE_LENGTH.
 */
package it.csi.melograno.aggregatore.integration.dao.row;

import it.csi.melograno.aggregatore.util.Constants;
import it.csi.melograno.aggregatore.util.Utils;

import java.io.Serializable;
import java.sql.Date;

public class SubModelRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer subModelId;
	private Integer modelId;
	private Integer modelProgr;
	private String templateCodeFk;
	private String userId;
	private String xmlType;
	/**
	 * posizione is a Long while the ids are Integer; all are wrapper types, so a null reaches
	 * toString as the text null, and unboxing it would throw NullPointerException.
	 */
	private Long posizione;
	private String serializedModel;
	private Date lastUpdate;

	/**
	 * Arguments are stored in order without checks; templateCodeFk comes fourth here but second in
	 * ModelRow's constructor, so positional calls must follow this signature.
	 */
	public SubModelRow(Integer subModelId, Integer modelId, Integer modelProgr, String templateCodeFk, String userId,
			String xmlType, Long posizione, String serializedModel, Date lastUpdate) {
		this.subModelId = subModelId;
		this.modelId = modelId;
		this.modelProgr = modelProgr;
		this.templateCodeFk = templateCodeFk;
		this.userId = userId;
		this.xmlType = xmlType;
		this.posizione = posizione;
		this.serializedModel = serializedModel;
		this.lastUpdate = lastUpdate;
	}
	
	public Integer getSubModelId() {
		return subModelId;
	}
	public void setSubModelId(Integer subModelId) {
		this.subModelId = subModelId;
	}
	public Integer getModelId() {
		return modelId;
	}
	public void setModelId(Integer modelId) {
		this.modelId = modelId;
	}
	public Integer getModelProgr() {
		return modelProgr;
	}
	public void setModelProgr(Integer modelProgr) {
		this.modelProgr = modelProgr;
	}
	public String getTemplateCodeFk() {
		return templateCodeFk;
	}
	public void setTemplateCodeFk(String templateCodeFk) {
		this.templateCodeFk = templateCodeFk;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getXmlType() {
		return xmlType;
	}
	public void setXmlType(String xmlType) {
		this.xmlType = xmlType;
	}
	public Long getPosizione() {
		return posizione;
	}
	public void setPosizione(Long posizione) {
		this.posizione = posizione;
	}
	public String getSerializedModel() {
		return serializedModel;
	}
	public void setSerializedModel(String serializedModel) {
		this.serializedModel = serializedModel;
	}
	public Date getLastUpdate() {
		return lastUpdate;
	}
	/**
	 * Stores the given Date reference, so later changes to that object show through getLastUpdate.
	 */
	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	@Override
	public String toString() {
		return Utils.brackets2(
			"subModelId=" 	 + subModelId 							+ ", " + 
			"modelId=" 		 + modelId 								+ ", " + 
			"modelProgr="    + modelProgr 							+ ", " + 
			"templateCodeFk="+ Utils.doublequote(templateCodeFk) 	+ ", " + 
			"userId="        + Utils.doublequote(userId)            + ", " + 
			"xmlType="       + xmlType 								+ ", " + 
			"posizione="     + posizione 							+ ", " + 
			"serializedModel="+ Utils.doublequote(serializedModel, Constants.MAX_STRVALUE_LENGTH) + ", " + 
			"lastUpdate=" + Utils.date2str(lastUpdate)
		) ;
	}
}
