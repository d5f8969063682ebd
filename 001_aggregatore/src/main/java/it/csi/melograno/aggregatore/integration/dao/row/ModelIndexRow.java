/*
 * Pairs a model id with an index id in a serializable row that has no setters and whose toString
 * prints both.
 */
package it.csi.melograno.aggregatore.integration.dao.row;

import it.csi.melograno.aggregatore.util.Utils;

import java.io.Serializable;

public class ModelIndexRow implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Integer modelId;
	private Integer indexId;
	
	/**
	 * Both ids are stored as given; either may be null, and toString then prints null for it.
	 */
	public ModelIndexRow(Integer modelId, Integer indexId) {
		this.modelId = modelId;
		this.indexId = indexId;
	}
	
	public Integer getModelId() {
		return modelId;
	}
	public Integer getIndexId() {
		return indexId;
	}
	
	@Override
	public String toString() {
		return Utils.brackets2(
			"modelId:" + modelId + ", " +
			"indexId:" + indexId
		) ;
	}

}
