/*
 * Writes the HTML button bar of an aggregator page. The choice depends on the operation mode and
 * command held in `state`. `doStartTagImpl` calls exactly one render method. Each render method
 * fills a `StringBuffer` with rendered `Command` buttons or links, wraps it in a div whose class
 * comes from `Config`, and returns the text. The confirm, menu and page variants also read the
 * current form state through `AggregatoreFactory` and offer buttons that depend on it;
 * `doEndTagImpl` only writes the closing marker comment.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.business.AggregatoreFactory;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.Command;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.FormState;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.OperationMode;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.IOException;

import javax.servlet.jsp.tagext.TagSupport;

public class ButtonsTag extends Tag {

	private static final long serialVersionUID = 1L;

	private static final String CLASS_NAME = "ButtonsTag";

	@Override
	public int doStartTagImpl() throws AggregatoreException, IOException {
		final String logprefix = "[" + CLASS_NAME + "::doStartTagImpl] ";
		logger.debug(logprefix + "BEGIN");
		pageContext.getOut().append("<!-- " + CLASS_NAME + " BEGIN -->\n");

		final String buttons;
		// `GO_TO_PAGE_MODE` is checked before the command, so in that mode only a home link is
		// shown, whatever the command.
		if (state.getMODE() == OperationMode.GO_TO_PAGE_MODE) {
			buttons = renderHomeXpButton();
		} else {
			switch (state.getCOMMAND()) {
			case NO_COMMAND: {
				buttons = renderHomeButton();
				break;
			}
			case LIST_PAGE: {
				buttons = renderListButtons();
				break;
			}
			case INSERT_FORM: {
				// `INSERT_FORM` with messages shows the same list buttons as `LIST_PAGE`. Without
				// messages it goes to the menu or page buttons chosen by `renderOtherButtons`.
				if (state.existMessages()) {
					buttons = renderListButtons();
				} else {
					buttons = renderOtherButtons();
				}
				break;
			}
			case DELETE_FORM: {
				buttons = renderConfirmButtons();
				break;
			}
			default: {
				buttons = renderOtherButtons();
				break;
			}
			}
		}

		pageContext.getOut().append(buttons);

		logger.debug(logprefix + "END");
		// The whole bar has already been written, so the tag body is not evaluated.
		return TagSupport.SKIP_BODY;
	}

	@Override
	public int doEndTagImpl() throws AggregatoreException, IOException {
		final String logprefix = "[" + CLASS_NAME + "::doEndTagImpl] ";
		logger.debug(logprefix + "BEGIN");
		pageContext.getOut().append("<!-- " + CLASS_NAME + " END -->\n");

		logger.debug(logprefix + "END");
		// Lets the rest of the JSP page be processed.
		return TagSupport.EVAL_PAGE;
	}

	/**
	 * The `DELETE_FORM_OK` button appears only for the five form states listed below.
	 * `DELETE_FORM_KO` is appended afterwards in every case, so any other state yields a bar with
	 * the cancel button alone.
	 */
	private String renderConfirmButtons() throws AggregatoreException {
		final StringBuffer buttons = new StringBuffer();
		// `Boolean.valueOf` on a string gives true only for "true", ignoring case, so a null or
		// any other configured value turns the flag off.
		final boolean isIE8orSuperior = Boolean.valueOf(Config.getInstance().getCompatibilityIE8()).booleanValue();

		try {
			final FormState formState = FormState
					.cast(AggregatoreFactory.create().getState(state.getUserId(), state.getFormId(), state.getFormProg()));
			switch (formState) {
			case UNVERIFIED:
			case VERIFIED_OK:
			case VERIFIED_OW:
			case VERIFIED_KO:
			case CLOSED:
				buttons.append(Command.DELETE_FORM_OK.renderButtonSubmit(isIE8orSuperior));
				break;
			default:
				break;
			}
		} catch (Throwable e) {
			throw new AggregatoreException(e.getMessage(), e);
		}

		buttons.append(Command.DELETE_FORM_KO.renderButtonSubmit(isIE8orSuperior));

		Utils.wrapByDiv(buttons, Config.getInstance().getClass_div_buttonsContainer());
		return buttons.toString();
	}

	/**
	 * Shared by both home variants: a single `HOME_PAGE` link to the given URL, inside the
	 * container div.
	 */
	private String renderHomeButton(String homeUrl) {
		final StringBuffer buttons = new StringBuffer();
		buttons.append(Command.HOME_PAGE.renderLink(homeUrl));
		Utils.wrapByDiv(buttons, Config.getInstance().getClass_div_buttonsContainer());
		return buttons.toString();
	}

	private String renderHomeButton() {
		return renderHomeButton(Config.getInstance().getHomeUrl());
	}

	private String renderHomeXpButton() {
		final String homeUrlXp = Config.getInstance().getHomeUrlXp();
		final String buttons;
		// When `Utils.isEmpty` reports the alternative home URL as empty, this falls back to the
		// ordinary home URL from `Config`.
		if (Utils.isEmpty(homeUrlXp)) {
			buttons = renderHomeButton();
		} else {
			buttons = renderHomeButton(homeUrlXp);
		}
		return buttons;
	}

	private String renderListButtons() {
		final StringBuffer buttons = new StringBuffer();
		final String homeUrl = Config.getInstance().getHomeUrl();
		final boolean isIE8orSuperior = Boolean.valueOf(Config.getInstance().getCompatibilityIE8()).booleanValue();

		// The list bar always holds two entries in this order: a home link, then an insert-form
		// submit button.
		buttons.append(Command.HOME_PAGE.renderLink(homeUrl));
		buttons.append(Command.INSERT_FORM.renderButtonSubmit(isIE8orSuperior));

		Utils.wrapByDiv(buttons, Config.getInstance().getClass_div_buttonsContainer());
		return buttons.toString();
	}

	private String renderOtherButtons() throws AggregatoreException {
		final String buttons;
		// A null page id selects the menu buttons; any page id selects the page buttons.
		if (state.getPageId() == null) {
			buttons = renderMenuButtons();
		} else {
			buttons = renderPageButtons();
		}
		return buttons;
	}

	private String renderMenuButtons() throws AggregatoreException {
		final StringBuffer buttons = new StringBuffer();
		final boolean isIE8orSuperior = Boolean.valueOf(Config.getInstance().getCompatibilityIE8()).booleanValue();

		final String altBackUrl = Config.getInstance().getAltBackUrlFromMenu();
		// If an alternative back URL is configured, the back control is a link to it carrying
		// `LIST_PAGE_MODE` and `LIST_PAGE`; otherwise it is a `LIST_PAGE` submit button.
		if (!Utils.isEmpty(altBackUrl)) {
			buttons.append(Command.BACK_FROM_MENU.renderLink(appendArgsToUrlPath(altBackUrl, OperationMode.LIST_PAGE_MODE,
					Command.LIST_PAGE)));
		} else {
			buttons.append(Command.LIST_PAGE.renderButtonSubmit(isIE8orSuperior));
		}

		try {
			// In `INSERT_MODE` the form state is not queried at all, and neither the print link
			// nor any verify button is added.
			if (state.getMODE() != OperationMode.INSERT_MODE) {
				final String printUrl = appendArgsToUrlPath(Config.getInstance().getPrintAction(), OperationMode.PRINT_MODE,
						Command.PRINT_FORM);
				buttons.append(Command.PRINT_FORM.renderLink(printUrl, renderPrintButtonIcon(), false));

				final FormState formState = FormState
						.cast(AggregatoreFactory.create().getState(state.getUserId(), state.getFormId(), state.getFormProg()));
				// At most one verify button is added, the one matching the state; `CLOSED` or any
				// other state adds none.
				switch (formState) {
				case UNVERIFIED: {
					buttons.append(Command.VERIFY_FORM_TODO.renderButtonSubmit(isIE8orSuperior));
					break;
				}
				case VERIFIED_OK: {
					buttons.append(Command.VERIFY_FORM_OK.renderButtonSubmit(isIE8orSuperior));
					break;
				}
				case VERIFIED_OW: {
					buttons.append(Command.VERIFY_FORM_OW.renderButtonSubmit(isIE8orSuperior));
					break;
				}
				case VERIFIED_KO: {
					buttons.append(Command.VERIFY_FORM_KO.renderButtonSubmit(isIE8orSuperior));
					break;
				}
				default:
					break;
				}
			}
		} catch (Throwable e) {
			throw new AggregatoreException(e.getMessage(), e);
		}

		Utils.wrapByDiv(buttons, Config.getInstance().getClass_div_buttonsContainer());
		return buttons.toString();
	}

	private String renderPageButtons() throws AggregatoreException {
		final StringBuffer buttons = new StringBuffer();
		final String page = state.getPage();

		// The hide directives are plain substring checks on the page text. If the hide-all
		// directive is present, nothing is rendered and the method returns an empty string without
		// even the container div.
		if (!page.contains(Config.getInstance().getDirectiveHideAllPageButtons())) {
			final boolean hideButton_MENU_PAGE = page.contains(Config.getInstance().getDirectiveHideButton_MENU_PAGE());
			final boolean hideButton_RESET_PAGE = page.contains(Config.getInstance().getDirectiveHideButton_RESET_PAGE());
			final boolean hideButton_RESTORE_PAGE = page.contains(Config.getInstance().getDirectiveHideButton_RESTORE_PAGE());
			final boolean hideButton_SAVE_PAGE = page.contains(Config.getInstance().getDirectiveHideButton_SAVE_PAGE());

			final boolean isIE8orSuperior = Boolean.valueOf(Config.getInstance().getCompatibilityIE8()).booleanValue();

			if (!hideButton_MENU_PAGE) {
				final String altBackUrl = Config.getInstance().getAltBackUrlFromPage();
				if (!Utils.isEmpty(altBackUrl)) {
					// The back link keeps the current mode but sends `NO_COMMAND`.
					buttons.append(Command.BACK_FROM_PAGE.renderLink(
							appendArgsToUrlPath(altBackUrl, state.getMODE(), Command.NO_COMMAND)));
				} else {
					buttons.append(Command.MENU_PAGE.renderButtonSubmit(isIE8orSuperior));
				}
			}

			try {
				final FormState formState = FormState
						.cast(AggregatoreFactory.create().getState(state.getUserId(), state.getFormId(), state.getFormProg()));
				// Reset, restore and save are offered only for the four unverified or verified
				// states and `UNDEFINED`. `CLOSED` or any other state leaves at most the back or
				// menu control.
				switch (formState) {
				case UNVERIFIED:
				case VERIFIED_OK:
				case VERIFIED_OW:
				case VERIFIED_KO:
				case UNDEFINED:
					if (!hideButton_RESET_PAGE) {
						buttons.append(Command.RESET_PAGE.renderButtonReset(isIE8orSuperior));
					}

					if (!hideButton_RESTORE_PAGE) {
						// Parameters found in the page text for the restore directive are passed
						// to the restore button in serialized form.
						final String serializedCommandParams = extractParamFromDirective(
								Config.getInstance().getDirectiveSetParamFor_RESTORE_PAGE(), page);
						buttons.append(Command.RESTORE_PAGE.renderButtonSubmit(isIE8orSuperior, serializedCommandParams));
					}

					if (!hideButton_SAVE_PAGE) {
						buttons.append(Command.SAVE_PAGE.renderButtonSubmit(isIE8orSuperior));
					}
					break;
				default:
					break;
				}
			} catch (Throwable e) {
				throw new AggregatoreException(e.getMessage(), e);
			}

			// The container div is added only here, inside the not-hidden branch.
			Utils.wrapByDiv(buttons, Config.getInstance().getClass_div_buttonsContainer());
		}

		return buttons.toString();
	}
}
