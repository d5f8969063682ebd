/*
 * Writes its include only when a page id is set and the command is none of `NO_COMMAND`,
 * `LIST_PAGE`, `INSERT_FORM` and `DELETE_FORM`. This complements the menu include, which covers
 * the same commands when the page id is null. Every other case writes an empty string.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.exception.AggregatoreException;

import java.io.IOException;

public class Include4PageTag extends IncludeTag {

	private static final long serialVersionUID = 1L;

	private static final String CLASS_NAME = "Include4PageTag";

	@Override
	protected String getCLASS_NAME() {
		return CLASS_NAME;
	}

	@Override
	public void doEndTagImpl4Include() throws AggregatoreException, IOException {
		final String formId = state.getFormId();
		final String include;

		switch (state.getCOMMAND()) {
		case NO_COMMAND: {
			include = "";
			break;
		}
		case LIST_PAGE: {
			include = "";
			break;
		}
		case INSERT_FORM: {
			if (state.existMessages()) {
				include = "";
			} else {
				// `INSERT_FORM` never renders the page include, even with a page id set.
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
				include = renderInclude(formId, includeId, null);
			}
			break;
		}

		}

		pageContext.getOut().append(include);
	}
}
