/*
 * Writes the form header as an include. No header is written for `NO_COMMAND`, for `LIST_PAGE`, or
 * for `INSERT_FORM` with messages, which are the cases where the buttons tag shows the home or
 * list bar. In every other case `renderHeader` builds a default two-row table only when the tag
 * has no body and no `includeId`. That table shows the form id with its progressive, the name, the
 * type and the description, with labels from `Config`. It is then passed as default content to
 * `renderInclude`, which produces the final text.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.IOException;

public class HeaderTag extends IncludeTag {

	private static final long serialVersionUID = 1L;

	private static final String CLASS_NAME = "HeaderTag";

	@Override
	protected String getCLASS_NAME() {
		return CLASS_NAME;
	}

	@Override
	public void doEndTagImpl4Include() throws AggregatoreException, IOException {
		final String formId = state.getFormId();
		final String header;

		switch (state.getCOMMAND()) {
		case NO_COMMAND: {
			header = "";
			break;
		}
		case LIST_PAGE: {
			header = "";
			break;
		}
		case INSERT_FORM: {
			if (state.existMessages()) {
				header = "";
			} else {
				header = renderHeader(formId, includeId);
			}
			break;
		}
		default: {
			header = renderHeader(formId, includeId);
			break;
		}
		}

		pageContext.getOut().append(header);
	}

	private String renderHeader(String formId, String includeId) throws AggregatoreException {
		String defaultContent = null;
		// If the tag has body content or a non-empty `includeId`, no table is built, and null is
		// passed to `renderInclude` as the default content.
		if (bodyContent == null && Utils.isEmpty(includeId)) {
			final String formType = state.getFormType();
			final String formDesc = state.getFormDesc();
			final Integer formProg = state.getFormProg();
			final String formName = state.getFormName();

			StringBuffer headerBuffer = new StringBuffer();
			// Five columns whose widths add up to 100%, with narrow spacer columns between the two
			// label/value pairs of each row.
			headerBuffer.append("\t<table summary=\"header\" class=\"" + Config.getInstance().getClass_table_header() + "\">\n");
			headerBuffer.append("\t\t<colgroup>\n");
			headerBuffer.append("\t\t\t<col width=\"10%\"/>\n");
			headerBuffer.append("\t\t\t<col width=\"20%\"/>\n");
			headerBuffer.append("\t\t\t<col width=\"5%\"/>\n");
			headerBuffer.append("\t\t\t<col width=\"10%\"/>\n");
			headerBuffer.append("\t\t\t<col width=\"55%\"/>\n");
			headerBuffer.append("\t\t</colgroup>\n");
			headerBuffer.append("\t\t<tbody>\n");
			headerBuffer.append("\t\t\t<tr>\n");
			// Labels from `Config` are inserted as they are. Only the form values are escaped.
			headerBuffer.append("\t\t\t\t<th>" + Config.getInstance().getThLabel_instantiatedForm_id() + ":</th>\n");
			// The id cell joins the form id and the progressive with " - "; for example, form id
			// F1 with progressive 3 shows "F1 - 3".
			headerBuffer.append("\t\t\t\t<td>" + escapeHtml(Utils.toEmptyStr(formId)) + " - " + escapeHtml(Utils.toEmptyStr(Utils.toStr(formProg))) + "</td>\n");
			headerBuffer.append("\t\t\t\t<td>&nbsp;</td>\n");
			headerBuffer.append("\t\t\t\t<th>" + Config.getInstance().getThLabel_instantiatedForm_name() + ":</th>\n");
			headerBuffer.append("\t\t\t\t<td>" + escapeHtml(Utils.toEmptyStr(formName)) + "</td>\n");
			headerBuffer.append("\t\t\t</tr>\n");
			headerBuffer.append("\t\t\t<tr>\n");
			headerBuffer.append("\t\t\t\t<th>" + Config.getInstance().getThLabel_instantiatedForm_type() + ":</th>\n");
			headerBuffer.append("\t\t\t\t<td>" + escapeHtml(Utils.toEmptyStr(formType)) + "</td>\n");
			headerBuffer.append("\t\t\t\t<td>&nbsp;</td>\n");
			headerBuffer.append("\t\t\t\t<th>" + Config.getInstance().getThLabel_instantiableForm_desc() + ":</th>\n");
			headerBuffer.append("\t\t\t\t<td>" + escapeHtml(Utils.toEmptyStr(formDesc)) + "</td>\n");
			headerBuffer.append("\t\t\t</tr>\n");
			headerBuffer.append("\t\t</tbody>\n");
			headerBuffer.append("\t</table>\n");

			defaultContent = headerBuffer.toString();
		}
		String header = renderInclude(formId, includeId, defaultContent);
		return header;
	}

	/**
	 * Unlike `EndTag`'s version, this takes a `String` and calls `length()` directly, so its
	 * argument must be non-null.
	 */
	private static String escapeHtml(String text) {
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
}
