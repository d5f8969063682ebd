/*
 * Renders the body of an aggregator page as a JSP tag. The start hook chooses its output from the
 * command in the shared `state`: nothing, a saved page, a delete confirmation, or two lists. The
 * first list is the user's existing form instances, with access, delete and print links that
 * depend on each form's state. The second is the templates a new instance can be created from,
 * picked by radio button and named in a text field. Labels, CSS classes and URLs come from the
 * `Config` singleton, and rows come from `AggregatoreFactory.create()`; any failure there is
 * rethrown as `AggregatoreException`.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.business.AggregatoreFactory;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatore.integration.dao.row.FormRow;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.Command;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.FormState;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.OperationMode;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.State;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.servlet.jsp.JspWriter;

/**
 * Uses the `state`, `logger`, `pageContext` and `today` members inherited from `Tag`; the start
 * and end hooks each write an HTML marker comment around the generated body.
 */
public class BodyTag extends Tag {

	private static final long serialVersionUID = 1L;

	/**
	 * Used both in log prefixes and in the HTML marker comments, so page source and logs can be
	 * traced to this tag.
	 */
	private static final String CLASS_NAME = "BodyTag";

	@Override
	public int doStartTagImpl() throws AggregatoreException, IOException {
		String logprefix = "["+CLASS_NAME+"::doStartTagImpl] ";

		logger.debug(logprefix+"BEGIN");

		JspWriter out = pageContext.getOut();

		// Writing this marker before the body, and the matching END marker in `doEndTagImpl`,
		// brackets the tag's output in the page source even when the body is empty.
		out.append("<!-- "+CLASS_NAME+" BEGIN -->\n");

		String body;

		Command cmd = state.getCOMMAND();
		// Switching on a null enum throws `NullPointerException`, so `state` must hold a command
		// before this tag runs.
		switch(cmd){
			case NO_COMMAND:
				// With no command, only the two marker comments are written.
				body= "";
				break;

			case LIST_PAGE:
				body = renderForms();
				break;

			case INSERT_FORM:
				// After an insert, both lists are rendered again only when the state holds
				// messages; without messages the body stays empty.
				if(state.existMessages())
					body = renderForms();
				else
					body = "";
				break;

			case DELETE_FORM:
				body = renderAskConfirmForDelete();
				break;

			default:
				// Any other command writes the page text already held in `state`, unchanged.
				body = state.getPage();
				break;
		}

		out.append(body);

		logger.debug(logprefix+"END");
		// `SKIP_BODY` means the tag's own JSP body is never evaluated; all content comes from the
		// switch above.
		return SKIP_BODY;
	}

	@Override
	public int doEndTagImpl() throws AggregatoreException, IOException {
		String logprefix = "["+CLASS_NAME+"::doEndTagImpl] ";

		logger.debug(logprefix+"BEGIN");

		JspWriter out = pageContext.getOut();

		out.append("<!-- "+CLASS_NAME+" END -->\n");

		logger.debug(logprefix+"END");
		// `EVAL_PAGE` lets the rest of the JSP page continue after this tag.
		return EVAL_PAGE;
	}

	private String renderAskConfirmForDelete() throws AggregatoreException {
		// Builds a confirmation box: configured header, the form shown by `echoForm()` followed by
		// the deletion question, then the configured footer, all inside the confirm-styled div.
		StringBuffer askConfirm = new StringBuffer();

		askConfirm.append("<div "+Utils.styleClass(Config.getInstance().getClass_div_confirm())+">\n");
			askConfirm.append("\t"+Utils.toEmptyStr(Config.getInstance().getXhtml_messageHeader_conf()) +"\n");
			askConfirm.append("\t\t"+echoForm()+" - "+ Config.getInstance().getMessage_askConfirmForFormDeletion() +"\n");
			askConfirm.append("\t"+Utils.toEmptyStr(Config.getInstance().getXhtml_messageFooter_conf())+"\n");
			askConfirm.append("</div>\n");

		return askConfirm.toString();
	}

	/**
	 * Order of output: mandatory-fields note, instantiated-forms title and table, two line breaks,
	 * instantiable-forms title and table. Both queries use the same inherited `today` date.
	 */
	private String renderForms() throws AggregatoreException {
		StringBuffer forms = new StringBuffer();

		forms.append("<div "+Utils.styleClass(Config.getInstance().getClass_div_mandatoryNote())+">");
			forms.append("\t<p>" + Config.getInstance().getText_fieldsMandatoryNote() + "</p>\n");
		forms.append("</div>\n");
		forms.append(Config.getInstance().getXhtml_titleLabel_instantiatedForms()+"\n");
			forms.append(renderFormsForUpdate(today));
		forms.append("<br/><br/>\n");
		forms.append(Config.getInstance().getXhtml_titleLabel_instantiableForms()+"\n");
			forms.append(renderFormsForCreate(today));
		
		return forms.toString();
	}

	private String renderFormsForUpdate(Date today) throws AggregatoreException {
		StringBuffer forms = new StringBuffer();

		// The user id selects whose instances are listed; `draftStr` is only passed along into
		// every link built below.
		String userId = state.getUserId();
		String draftStr = state.getDraftStr();

		List<FormRow> formList = null;
		// Catching `Throwable`, Errors included, and wrapping it with its message and cause means
		// callers only ever handle `AggregatoreException`.
		try {
			formList = AggregatoreFactory.create().getFormList(userId, today);
		}
		catch(Throwable e){
			throw new AggregatoreException(e.getMessage(), e);
		}

		// An empty list yields a single message paragraph instead of an empty table.
		if(formList.isEmpty()){
			forms.append("<p>" + Config.getInstance().getMessage_formListIsEmpty() + "</p>\n");
		}
		else {
			String styleClass_th_nosort = Utils.styleClass(Config.getInstance().getClass_th_nosort());
			forms.append("<table summary=\"form istanziati\" "+Utils.styleClass(Config.getInstance().getClass_table_data())+">\n");
				forms.append("\t<colgroup>\n");
					forms.append("\t\t<col width=\"15%\"/>\n");
					forms.append("\t\t<col width=\"20%\"/>\n");
					forms.append("\t\t<col width=\"20%\"/>\n");
					forms.append("\t\t<col width=\"10%\"/>\n");
					forms.append("\t\t<col width=\"5%\"/>\n");
					forms.append("\t\t<col width=\"5%\"/>\n");
					forms.append("\t\t<col width=\"5%\"/>\n");
					forms.append("\t\t<col width=\"5%\"/>\n");
					forms.append("\t\t<col width=\"15%\"/>\n");
				forms.append("\t</colgroup>\n");
				forms.append("\t<thead>\n");
					forms.append("\t\t<tr>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiatedForm_id() + "</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiatedForm_type() + "</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiatedForm_name() + "</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiatedForm_lastUpdate() + "</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiatedForm_state() + "</th>\n");
						// The single operations header spans three columns, covering the access,
						// delete and print cells each body row writes.
						forms.append("\t\t\t<th "+styleClass_th_nosort+" colspan=\"3\">" + Config.getInstance().getThLabel_instantiatedForm_operations() + "</th>\n");
					forms.append("\t\t</tr>\n");
				forms.append("\t</thead>\n");
				
				// Starts true so the first row gets the even class; toggled at the end of each
				// row, rows 1, 3, 5 and so on are styled.
				boolean even = true;
				// `Boolean.valueOf(String)` is true only for "true" in any case; null or any other
				// text gives false, so labels are shown by default.
				boolean hideOperationLabels = Boolean.valueOf(Config.getInstance().getHideOperationLabels());
				forms.append("\t<tbody>\n");

				for(FormRow form : formList) {

					String formId = Utils.toEmptyStr(form.getTemplateCode());
					String formType = Utils.toEmptyStr(form.getTemplateName());
					String formDesc = Utils.toEmptyStr(form.getTemplateDescription());
					Integer formProg = form.getModelProgr();
					String formName = Utils.toEmptyStr(form.getModelName());
					String formDataLastUpdate = Utils.toEmptyStr(Utils.toStr(form.getModelLastUpdate()));
					String formStateLabel = Utils.toEmptyStr(form.getModelStateDescr());
					// The cast state drives both switches below, deciding which operation links
					// this row offers.
					FormState formState = FormState.cast(form.getModelState());

					forms.append(even ? "\t\t<tr "+Utils.styleClass(Config.getInstance().getClass_tr_even())+">\n" : "\t\t<tr>\n");
						// The id cell joins template code and progressive number; code "ABC" with
						// progressive 3 shows "ABC - 3".
						forms.append("\t\t\t<td>"+formId+" - "+Utils.toEmptyStr(Utils.toStr(formProg))+"</td>\n");
						forms.append("\t\t\t<td>"+formType+"</td>\n");
						// The instance name is escaped before going into the cell, so markup in a
						// name is shown as text.
						forms.append("\t\t\t<td>"+escapeHtml(formName)+"</td>\n");
						forms.append("\t\t\t<td>"+formDataLastUpdate+"</td>\n");
						forms.append("\t\t\t<td>"+formStateLabel+"</td>\n");

						// Starts as the configured path plus "?"; query arguments are appended
						// only in the cases that actually render a link.
						String accessUrl = Config.getInstance().getUrlpath() + "?";
						forms.append("\t\t\t<td>");
							// The four unverified and verified states get a read-write link.
							// CLOSED and FROZEN get a read-only link only when read-only access is
							// enabled in config. Any other state leaves the cell empty, but the
							// `<td>` is still written so columns stay aligned.
							switch(formState) {
								case UNVERIFIED:
								case VERIFIED_OK:
								case VERIFIED_OW:
								case VERIFIED_KO:
									accessUrl += getIdArgs(OperationMode.ACCESS_RW_MODE, Command.ACCESS_RW_FORM, formId, formProg)
												+ ARG_AND + getAdditionalArgs(formType, formDesc, formName, formState.getValue(), draftStr);
									forms.append(Command.ACCESS_RW_FORM.renderLink(accessUrl, renderAccessRWButtonIcon(), hideOperationLabels));
									break;

								case CLOSED:
								case FROZEN:
									if(Boolean.valueOf(Config.getInstance().getEnableReadOnlyAccess())){
										accessUrl += getIdArgs(OperationMode.ACCESS_RO_MODE, Command.ACCESS_RO_FORM, formId, formProg)
													+ ARG_AND + getAdditionalArgs(formType, formDesc, formName, formState.getValue(), draftStr);
										forms.append(Command.ACCESS_RO_FORM.renderLink(accessUrl, renderAccessROButtonIcon(), hideOperationLabels));
									}
									break;

								default:
									break;
							}
						forms.append("</td>\n");

						forms.append("\t\t\t<td>");
							// Delete is offered for the four editable states and CLOSED, but not
							// for FROZEN or any other state.
							switch(formState) {
								case UNVERIFIED:
								case VERIFIED_OK:
								case VERIFIED_OW:
								case VERIFIED_KO:
								case CLOSED:
									String deleteUrl = Config.getInstance().getUrlpath() + "?" + getIdArgs(OperationMode.DELETE_MODE, Command.DELETE_FORM, formId, formProg)
											+ ARG_AND + getAdditionalArgs(formType, formDesc, formName, formState.getValue(), draftStr);
									forms.append(Command.DELETE_FORM.renderLink(deleteUrl, renderDeleteButtonIcon(), hideOperationLabels));
									break;

								default:
									break;
							}
						forms.append("</td>\n");

						// The print link is built for every state and points at the configured
						// print action rather than the page path.
						String printUrl = Config.getInstance().getPrintAction() + "?" + getIdArgs(OperationMode.PRINT_MODE, Command.PRINT_FORM, formId, formProg)
									+ ARG_AND + getAdditionalArgs(formType, formDesc, formName, formState.getValue(), draftStr);
						forms.append("\t\t\t<td>"+Command.PRINT_FORM.renderLink(printUrl, renderPrintButtonIcon(), hideOperationLabels)+"</td>\n");
						
					forms.append("\t\t</tr>\n");
					
					even = !even;
				}
			
				forms.append("\t</tbody>\n");
			forms.append("</table>\n");
		}

		return forms.toString();
	}

	private String renderFormsForCreate(Date today) throws AggregatoreException {
		// Lists the templates from which a new instance can be created on `today`.
		StringBuffer forms = new StringBuffer();

		List<TemplateRow> formList = null;
		try {
			formList = AggregatoreFactory.create().getTemplateList(today);
		} catch (Throwable e) {
			throw new AggregatoreException(e.getMessage(), e);
		}
		
		// An empty template list returns an empty string: neither the template table nor the name
		// field is rendered.
		if(!formList.isEmpty()){
			String styleClass_th_nosort = Utils.styleClass(Config.getInstance().getClass_th_nosort());

			forms.append("<table summary=\"form istanziabili\" "+Utils.styleClass(Config.getInstance().getClass_table_data())+">\n");
				forms.append("\t<colgroup>\n");
					forms.append("\t\t<col width=\"1%\"/>\n");
					forms.append("\t\t<col width=\"10%\"/>\n");
					forms.append("\t\t<col width=\"20%\"/>\n");
					forms.append("\t\t<col width=\"40%\"/>\n");
					forms.append("\t\t<col width=\"7%\"/>\n");
					forms.append("\t\t<col width=\"7%\"/>\n");
					forms.append("\t\t<col width=\"15%\"/>\n");
				forms.append("\t</colgroup>\n");
				forms.append("\t<thead>\n");
					forms.append("\t\t<tr>\n");
						// The first, narrow column header shows any alert tied to the form-type
						// parameter.
						forms.append("\t\t\t<th "+styleClass_th_nosort+">"+renderAlertIconAndMessages(State.FORMTYPE_PARAMNAME)+"</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiableForm_id() + "</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiableForm_type() + "</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiableForm_desc() + "</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiableForm_validFrom() + "</th>\n");
						forms.append("\t\t\t<th "+styleClass_th_nosort+">" + Config.getInstance().getThLabel_instantiableForm_validTo() + "</th>\n");
					forms.append("\t\t</tr>\n");
				forms.append("\t</thead>\n");

				// Taken from state so a previously chosen template stays checked when the lists
				// are shown again; it is compared with the template name, not the code.
				String selectedRadio = Utils.toEmptyStr(state.getFormType());
				boolean even = true;
				forms.append("\t<tbody>\n");
				for(TemplateRow form : formList){
					String formId           = Utils.toEmptyStr(form.getTemplateCode());
					String formType         = Utils.toEmptyStr(form.getTemplateName());
					String formDesc         = Utils.toEmptyStr(form.getDescription());
					String validFromDate    = Utils.toEmptyStr(Utils.toStr(form.getValidFromDate()));
					String validToDate    = Utils.toEmptyStr(Utils.toStr(form.getValidToDate()));

					String renderChecked = selectedRadio.equals(formType) ? "checked=\"checked\"" : "";

					forms.append(even ? "\t\t<tr "+Utils.styleClass(Config.getInstance().getClass_tr_even())+">\n" : "\t\t<tr>\n");
						// All radios share the name `AGGR_formId`, so only one is submitted. Its
						// value joins code, name and description with semicolons, e.g.
						// "T1;Name;Desc".
						forms.append("\t\t\t<td><input type=\"radio\" name=\"AGGR_formId\" value=\"" + formId+";"+formType+";"+formDesc + "\" "+renderChecked+"></td>\n");
						forms.append("\t\t\t<td>"+formId+"</td>\n");
						forms.append("\t\t\t<td>"+formType+"</td>\n");
						forms.append("\t\t\t<td>"+formDesc+"</td>\n");
						forms.append("\t\t\t<td>"+validFromDate+"</td>\n");
						forms.append("\t\t\t<td>"+validToDate+"</td>\n");
					forms.append("\t\t</tr>\n");
					even = !even;
				}
				forms.append("\t</tbody>\n");
			forms.append("</table>\n");
			
			// A separate table holds the new-instance name field; the label's `for` matches the
			// input's id.
			forms.append("<table>\n");
				forms.append("\t<colgroup>\n");
					forms.append("\t\t<col width=\"20%\"/>\n");
					forms.append("\t\t<col width=\"12%\"/>\n");
					forms.append("\t\t<col width=\"20%\"/>\n");
					forms.append("\t\t<col width=\"48%\"/>\n");
				forms.append("\t</colgroup>\n");
				forms.append("\t<tbody>\n");
					forms.append("\t\t<tr>\n");
						forms.append("\t\t\t<th>\n");
							forms.append("\t\t\t\t<label for=\"id_AGGR_formName\">"+Config.getInstance().getThLabel_text_newFormInstanceName()+"</label>\n");
							forms.append("\t\t\t\t"+renderAlertIconAndMessages(State.FORMNAME_PARAMNAME)+"\n");
						forms.append("\t\t\t</th>\n");
						forms.append("\t\t\t<td>\n");
							// Refills the field with the name previously entered, escaped so
							// quotes cannot end the `value` attribute.
							forms.append("\t\t\t\t<input type=\"text\" name=\"AGGR_formName\" id=\"id_AGGR_formName\" value=\""+escapeHtml(Utils.toEmptyStr(state.getFormName()))+"\"/>\n");
						forms.append("\t\t\t</td>\n");
					forms.append("\t\t</tr>\n");
				forms.append("\t</tbody>\n");
			forms.append("</table>\n");

		}

		return forms.toString();
	}

	// Escapes user-supplied text before it is written into HTML content or an HTML attribute
	private static String escapeHtml(String text) {
		// "&" is replaced first so the entities added by later replacements are not escaped again:
		// "<" becomes "&lt;", not "&amp;lt;". A null argument throws `NullPointerException`;
		// callers pass `toEmptyStr` results.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
