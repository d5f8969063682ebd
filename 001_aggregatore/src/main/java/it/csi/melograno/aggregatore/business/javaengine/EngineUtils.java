/*
 * Groups validation messages by field, so each field has one CommonalityMessage whose error list
 * grows as more messages arrive. addMessage finds the field's list through getMessageForField and
 * either appends to it or adds a new entry.
 */
package it.csi.melograno.aggregatore.business.javaengine;

import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonalityMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EngineUtils {
	
	public static void addMessage(List<CommonalityMessage> messages, String field, String message) {
		if (messages == null) {
			messages = new ArrayList<CommonalityMessage>();
		}
		List<String> alreadyErrors = getMessageForField(messages, field);
		if (alreadyErrors == null) {
			// The ArrayList copy keeps the list growable, since the fixed-size list from
			// Arrays.asList would reject later messages for this field.
			messages.add(new CommonalityMessage(field, new ArrayList<String>(Arrays.asList(message))));
		} else {
			alreadyErrors.add(message);	
		}
	}
	
	public static List<String> getMessageForField(List<CommonalityMessage> messages, String field) {
		List<String> errors = null;
		if (messages != null && !messages.isEmpty()) {
			for (CommonalityMessage commonalityMessage : messages) {
				if (commonalityMessage.getField().equals(field)) {
					errors = commonalityMessage.getErrors();
					break;
				}
			}
		}
		return errors;
	}

}
