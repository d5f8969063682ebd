/*
 * Closes the aggregator markup. It writes one hidden input, named `AGGR_` plus the field name, for
 * each non-null value held in `state`, so the browser submits them with the form the inputs sit
 * in. It then removes the state object from the request. The start tag only writes the opening
 * marker comment.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.State;

import java.io.IOException;

import javax.servlet.jsp.tagext.TagSupport;

public class EndTag extends Tag {

	private static final long serialVersionUID = 1L;

	private static final String CLASS_NAME = "EndTag";

	@Override
	public int doStartTagImpl() throws AggregatoreException, IOException {
		final String logprefix = "[" + CLASS_NAME + "::doStartTagImpl] ";
		logger.debug(logprefix + "BEGIN");
		pageContext.getOut().append("<!-- " + CLASS_NAME + " BEGIN -->\n");

		logger.debug(logprefix + "END");
		return TagSupport.SKIP_BODY;
	}

	@Override
	public int doEndTagImpl() throws AggregatoreException, IOException {
		final String logprefix = "[" + CLASS_NAME + "::doEndTagImpl] ";
		logger.debug(logprefix + "BEGIN");

		// A field is written only when its value is non-null. A missing value therefore produces
		// no input at all, rather than the text "null", and every written value is HTML-escaped
		// first.
		if (state.getModeId() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_modeId\" name=\"AGGR_modeId\" value=\""
					+ escapeHtml(state.getModeId()) + "\"/>\n");
		}
		if (state.getFormId() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_formId\" name=\"AGGR_formId\" value=\""
					+ escapeHtml(state.getFormId()) + "\"/>\n");
		}
		if (state.getFormProg() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_formProg\" name=\"AGGR_formProg\" value=\""
					+ escapeHtml(state.getFormProg()) + "\"/>\n");
		}
		if (state.getSectId() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_sectId\" name=\"AGGR_sectId\" value=\""
					+ escapeHtml(state.getSectId()) + "\"/>\n");
		}
		if (state.getSectXp() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_sectXp\" name=\"AGGR_sectXp\" value=\""
					+ escapeHtml(state.getSectXp()) + "\"/>\n");
		}
		if (state.getPageId() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_pageId\" name=\"AGGR_pageId\" value=\""
					+ escapeHtml(state.getPageId()) + "\"/>\n");
		}
		if (state.getPageXp() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_pageXp\" name=\"AGGR_pageXp\" value=\""
					+ escapeHtml(state.getPageXp()) + "\"/>\n");
		}
		if (state.getFormType() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_formType\" name=\"AGGR_formType\" value=\""
					+ escapeHtml(state.getFormType()) + "\"/>\n");
		}
		if (state.getFormDesc() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_formDesc\" name=\"AGGR_formDesc\" value=\""
					+ escapeHtml(state.getFormDesc()) + "\"/>\n");
		}
		if (state.getFormName() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_formName\" name=\"AGGR_formName\" value=\""
					+ escapeHtml(state.getFormName()) + "\"/>\n");
		}
		if (state.getFormState() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_formState\" name=\"AGGR_formState\" value=\""
					+ escapeHtml(state.getFormState()) + "\"/>\n");
		}
		if (state.getDraftStr() != null) {
			pageContext.getOut().append("<input type=\"hidden\" id=\"id_AGGR_draftStr\" name=\"AGGR_draftStr\" value=\""
					+ escapeHtml(state.getDraftStr()) + "\"/>\n");
		}

		// This runs after all the hidden fields are written. Any tag evaluated later in the same
		// request no longer finds the state under `State.AGGR_STATE`.
		getServletRequest().removeAttribute(State.AGGR_STATE);

		pageContext.getOut().append("<!-- " + CLASS_NAME + " END -->\n");

		logger.debug(logprefix + "END");
		return TagSupport.EVAL_PAGE;
	}

	/**
	 * Takes `Object` so that non-string values such as the form progressive are turned into text
	 * with `String.valueOf`. Callers check for null first, so "null" is never written. It escapes
	 * the five characters that are special in HTML attribute values; for example, a"b<c becomes
	 * a&quot;b&lt;c.
	 */
	private static String escapeHtml(Object value) {
		final String text = String.valueOf(value);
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
