package it.csi.melograno.aggregatore.business.javaengine.commonality;

import java.util.List;

/**
 * Messaggi di validazione relativi a un campo del modello.
 */
public class CommonalityMessage {

	private final String field;
	private final List<String> errors;

	public CommonalityMessage(String field, List<String> errors) {
		this.field = field;
		// The list is kept by reference, so the caller's later changes show through getErrors.
		this.errors = errors;
	}

	public String getField() {
		return field;
	}

	public List<String> getErrors() {
		return errors;
	}
}
