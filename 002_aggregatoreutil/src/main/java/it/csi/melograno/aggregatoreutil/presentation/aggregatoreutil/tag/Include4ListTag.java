/*
 * Writes its include on `LIST_PAGE`, and on `INSERT_FORM` when messages exist; these are the same
 * cases in which `ButtonsTag` shows the list buttons. Every other command writes an empty string.
 * Unlike the other include tags, the form id comes from this tag's own attribute rather than from
 * `state`.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.exception.AggregatoreException;

import java.io.IOException;

public class Include4ListTag extends IncludeTag {

	private static final long serialVersionUID = 1L;

	private static final String CLASS_NAME = "Include4ListTag";

	@Override
	protected String getCLASS_NAME() {
		return CLASS_NAME;
	}

	/**
	 * Set through the tag attribute. If the attribute is never set, null is passed to
	 * `renderInclude`.
	 */
	protected String formId;

	public void setFormId(String formId) {
		this.formId = formId;
	}

	@Override
	public void doEndTagImpl4Include() throws AggregatoreException, IOException {
		final String include;

		switch (state.getCOMMAND()) {
		case NO_COMMAND: {
			include = "";
			break;
		}
		case LIST_PAGE: {
			include = renderInclude(formId, includeId, null);
			break;
		}
		case INSERT_FORM: {
			if (state.existMessages()) {
				// An insert that returned messages is rendered like the list page.
				include = renderInclude(formId, includeId, null);
			} else {
				include = "";
			}
			break;
		}
		case DELETE_FORM: {
			include = "";
			break;
		}
		default: {
			if (state.getPageId() == null) {
				include = "";
			} else {
				include = "";
			}
			break;
		}
		}

		pageContext.getOut().append(include);
	}
}
