/*
 * Handles one request for the form-aggregator JSP tag, in four phases that share the `state`
 * object. First, the current command's side effects run against the aggregator service: delete,
 * validate, save, run a custom command, or reset form coordinates. Each command may also change
 * the operation mode. Next, a title for the resulting mode is written, and the index tree is
 * loaded unless the mode is list or undefined. Then the page body to render is resolved. Finally,
 * the form state is re-read from the store. The delete outcomes rerun the whole method with the
 * list command.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.business.AggregatoreFactory;
import it.csi.melograno.aggregatore.business.CoordVars;
import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.business.IndexTree;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.Command;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.FormState;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.OperationMode;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.State;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Consts;
import it.csi.melograno.aggregatoreutil.util.Utils;
import it.csi.util.performance.StopWatch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Start writes a BEGIN marker and does all the work; end only writes the END marker.
 */
public class InitTag extends Tag {

	private static final long serialVersionUID = 1L;
	/**
	 * Tag passed to every StopWatch dump so timing lines can be traced to this class.
	 */
	private static final String CLASS_NAME = "InitTag";
	/**
	 * Built once at class initialisation, so Config must already be loadable when the class is
	 * first used.
	 */
	private static final String LOGGERNAME = Config.getInstance().getLoggerName() + "."
			+ Consts.APPLICATION_CODE + ".presentation";

	@Override
	public int doStartTagImpl() throws AggregatoreException, IOException {
		String logprefix = "[InitTag::doStartTagImpl] ";
		// Times the whole start phase; its dump is only reached when no exception escapes the try
		// block.
		StopWatch stopWatchI = new StopWatch(LOGGERNAME);
		stopWatchI.start();
		try {
			logger.debug(logprefix + "BEGIN");
			pageContext.getOut().append("<!-- InitTag BEGIN -->\n");
			logger.debug(logprefix + "state.getModeId:" + state.getModeId());
			// field mode dipende sempre dal comando ...
			state.setMODE();
			logger.debug(logprefix + "state.getCommId:[" + state.getCommId() + "]");
			logger.debug(logprefix + "state.getCOMMAND:[" + state.getCOMMAND() + "]");
			// lo stato della form (modello) puo' essere modificato dal comando
			state.setCOMMAND();
			StopWatch stopWatch = new StopWatch(LOGGERNAME);
			// 1 - EXECUTE-COMMAND	
			stopWatch.start();
			// Phase 1: cases falling through to NO_COMMAND..BACK_FROM_PAGE have no side effect
			// here, so mode and coordinates keep whatever setMODE/setCOMMAND gave them.
			switch (state.getCOMMAND()) {
			case NO_COMMAND: /*
								 * siamo al bootstrap dell'applicazione
								 */
			case PRINT_FORM: /*
								 * inquesto caso lo stato es setto non ha side
								 * effect eventualmente se comm==print devo
								 * andare sotto
								 */
			case RESET_PAGE:
			case HOME_PAGE:
			case BACK_FROM_MENU: /*
								 * nelmenu non ho modificato niente torno quindi
								 * direttamente a quella DA RIVEDERE
								 */
			case BACK_FROM_PAGE:
				break;
			case GO_TO_PAGE: // tipo assegnazione: come insert
				// ...e' lasciato DA RIVEDERE/EVALUARE/GESTIRE
				state.setModeId(OperationMode.GO_TO_PAGE_MODE.name());
				// Sets the mode before injecting the entity pair; phase 4 then sees
				// GO_TO_PAGE_MODE and reads the template with the injected form data.
				this.updateStateByEntityKeyEntityVal(state);
				break;
			case INSERT_FORM: /*
								 * segue run INSERT - state.mode e' nei comandi
								 * e cambia in funzione dei comandi
								 */
				if (Utils.isEmpty(state.getFormType())) {
					// Messages are keyed by the parameter name, so each missing field can be
					// flagged on its own.
					state.addMessage(State.FORMTYPE_PARAMNAME, Config.getInstance().getMessage_formTypeRequired());
				}
				if (Utils.isEmpty(state.getFormName())) {
					state.addMessage(State.FORMNAME_PARAMNAME, Config.getInstance().getMessage_formNameRequired());
				}
				// Checks all messages in state, not only the two just added; any earlier message
				// also blocks the switch to insert mode, and the mode stays as set before.
				if (!state.existMessages()) {
					// Clearing prog, section and page makes the insert start from a new model with
					// no page selected, so phase 4 leaves the page untouched.
					state.setFormProg(null);
					state.setSectId(null);
					state.setSectXp(null);
					state.setPageId(null);
					state.setPageXp(null);
					state.setModeId(OperationMode.INSERT_MODE.name());
				}
				break;
			case ACCESS_RW_FORM: 
				state.setModeId(OperationMode.ACCESS_RW_MODE.name());
				break;
			case ACCESS_RO_FORM:
				state.setModeId(OperationMode.ACCESS_RO_MODE.name());
				break;
			case DELETE_FORM:
				state.setModeId(OperationMode.DELETE_MODE.name());
				break;
			case DELETE_FORM_OK:
				// After the delete, the comm id becomes LIST_PAGE and the method recurses. The
				// nested setCOMMAND() must turn that id into LIST_PAGE, or the same delete case
				// would repeat. The nested pass writes its own BEGIN marker and runs all four
				// phases; its return value is returned directly.
				AggregatoreFactory.create().deleteModel(state.getUserId(), state.getFormId(), state.getFormProg());
				state.setCommId(Command.LIST_PAGE.name());
				return doStartTagImpl();
			case DELETE_SUBMODEL:
				String subXmlIdP = getServletRequest().getParameter("subXmlId");
				String subXmlTypeP = getServletRequest().getParameter("subXmlType");
				logger.debug(logprefix + "DELETE_SUBMODEL" + " " + "subXmlIdP=" + subXmlIdP);
				logger.debug(logprefix + "DELETE_SUBMODEL" + " " + "subXmlTypeP=" + subXmlTypeP);
				// Both the sub-model id and type are required; if either is empty nothing is
				// deleted and no message is added.
				if (!Utils.isEmpty(subXmlIdP) && !Utils.isEmpty(subXmlTypeP)){
					AggregatoreFactory.create().deleteSubModel(state.getUserId(), state.getFormId(), state.getFormProg(), subXmlIdP, subXmlTypeP);
				}
				break;				
			// Cancelled delete: no store call, just the same recursive return to the list as the
			// confirmed delete.
			case DELETE_FORM_KO:
				state.setCommId(Command.LIST_PAGE.name());
				return doStartTagImpl();
			// All four verify commands share one block, so the outcome does not depend on which
			// one was sent; the resulting form state is decided from the validation result.
			case VERIFY_FORM_TODO: 
			case VERIFY_FORM_OK: /* SUCCESSO TOTALE */
			case VERIFY_FORM_OW: /* SOLO MESSAGGI */
			case VERIFY_FORM_KO: /* !!!! PROBLEMA !!!!  */				
			{
				String userId = state.getUserId();
				String formId = state.getFormId();
				Integer formProg = state.getFormProg();				
				
				// TODO - Switch per settare il FormState
				
				// NB. L'electric fence e' gia' stato eseguito sullo state formData non su un sub-set come nel caso di salva pagina
				//     quindi i campi con electric fence a TRUE possono essere su una qualsiasi pagina
				if (Boolean.valueOf(Config.getInstance().getUseRulesEngine())) {
					// 'true' = Rules Sqript 
					List<String> validationErrors = AggregatoreFactory.create().applyRules(userId, formId, formProg, FormState.VERIFIED_KO.getValue()); // validazione rules
					// Rules path: no errors gives an info success message and VERIFIED_OK;
					// otherwise every error goes under the warn key and the form becomes
					// VERIFIED_KO.
					if(validationErrors.isEmpty()) {
						// INFO 
						state.addMessage(Config.getInstance().getMessageKey_info(), Config.getInstance().getMessage_validationSuccess());						
						AggregatoreFactory.create().changeState(userId, formId, formProg, FormState.VERIFIED_OK.getValue());
					} else {
						// ERROR*		
						state.addMessages(Config.getInstance().getMessageKey_warn(), validationErrors);
						AggregatoreFactory.create().changeState(userId, formId, formProg, FormState.VERIFIED_KO.getValue());
					}
				} else {
					// 'false' = Electric Fence 
					DataModel formData = new DataModel();
					// validateGlobal fills formData's message map; an empty map gives the same
					// success message and VERIFIED_OK as the rules path.
					AggregatoreFactory.create().validateGlobal(userId, formId, formProg, formData, state.getContext()); // validazione globale
					Map<String, List<String>> validationMessages = formData.getMessages();
					if (validationMessages.isEmpty()) {
						// INFO 
						state.addMessage(Config.getInstance().getMessageKey_info(), Config.getInstance().getMessage_validationSuccess());						
						AggregatoreFactory.create().changeState(userId, formId, formProg, FormState.VERIFIED_OK.getValue());						
					} else {
						//wrapping all messages type in a List<String>
						List<String> validationInfos = this.extractMessages(formData, Config.getInstance().getMessageKey_validationInfo());
						state.addMessages(Config.getInstance().getMessageKey_validationInfo(), validationInfos);
						List<String> validationWarns = this.extractMessages(formData, Config.getInstance().getMessageKey_validationWarn());
						state.addMessages(Config.getInstance().getMessageKey_validationWarn(), validationWarns);
						List<String> validationErrors = this.extractMessages(formData, Config.getInstance().getMessageKey_validationError());
						state.addMessages(Config.getInstance().getMessageKey_validationError(), validationErrors);
						//Decisione stato
						boolean isEmptyInfos = validationInfos.isEmpty();
						boolean isEmptyWarns = validationWarns.isEmpty();
						boolean isEmptyErrors = validationErrors.isEmpty();
						//Check for Infos/Warns/Errors
						FormState formState = this.calcFormStateTTT(isEmptyInfos, isEmptyWarns, isEmptyErrors); //TTT
						if (formState == FormState.UNDEFINED){
							formState = this.calcFormStateTTF(isEmptyInfos, isEmptyWarns, isEmptyErrors); //TTF
							if (formState == FormState.UNDEFINED){								
								formState = this.calcFormStateTFT(isEmptyInfos, isEmptyWarns, isEmptyErrors); //TFT
								if (formState == FormState.UNDEFINED){
									formState = this.calcFormStateTFF(isEmptyInfos, isEmptyWarns, isEmptyErrors); //TFF
									if (formState == FormState.UNDEFINED){
										formState = this.calcFormStateFTT(isEmptyInfos, isEmptyWarns, isEmptyErrors); //FTT
										if (formState == FormState.UNDEFINED){
											formState = this.calcFormStateFTF(isEmptyInfos, isEmptyWarns, isEmptyErrors); //FTF
											if (formState == FormState.UNDEFINED){
												formState = this.calcFormStateFFT(isEmptyInfos, isEmptyWarns, isEmptyErrors); //FFT
												if (formState == FormState.UNDEFINED){
													formState = this.calcFormStateFFF(isEmptyInfos, isEmptyWarns, isEmptyErrors); //FFF
												}
											}
										}
									}
								}
							}
						}
						// No success message is added on this path, even when the chain yields
						// VERIFIED_OK because the non-empty map held only other keys.
						AggregatoreFactory.create().changeState(userId, formId, formProg, formState.getValue());
					}
				}
				break;
			}
			case ACCESS_PAGE: // giornale di bordo: R*/W*
				logger.debug(logprefix + "ACCESS_PAGE" + " - " + "BEGIN");
				// DOMANDA: il MODE puo' cambiare? se insert/read/write va bene
				// per tutte le pagine?
				this.updateStateByEntityKeyEntityVal(state);
				// A mode already set to insert, read-write or read-only is kept. Any other mode is
				// recomputed from the form state held in state: UNDEFINED means insert, unverified
				// or verified means read-write, frozen or closed means read-only, and anything
				// else gives UNDEFINED_MODE.
				switch (state.getMODE()) {
				case INSERT_MODE:// lo state mode e' stato settato dall'insert
									// form, quindi non lo tocco sulle pagine
				case ACCESS_RW_MODE:// idem come sopra..
				case ACCESS_RO_MODE: // idem
					break;
				default:
					switch (FormState.cast(state.getFormState())) {
					case UNDEFINED:
						state.setModeId(OperationMode.INSERT_MODE.name());
						break;
					case UNVERIFIED:
					case VERIFIED_OK:
					case VERIFIED_OW:
					case VERIFIED_KO:
						state.setModeId(OperationMode.ACCESS_RW_MODE.name());
						break;
					case FROZEN:
					case CLOSED:
						state.setModeId(OperationMode.ACCESS_RO_MODE.name());
						break;
					default:
						state.setModeId(OperationMode.UNDEFINED_MODE.name());
					}
					break;
				}
				logger.debug(logprefix + "ACCESS_PAGE" + " - " + "END");
				break;
			case RESTORE_PAGE:
				// e' li anche la eliminazione dei campi particolari
				Set<String> excludeParamnames = new TreeSet<String>(
						Arrays.asList(getCommandParams()));
				boolean excludeSome = false;
				Enumeration<String> paramnameEnum = getServletRequest().getParameterNames();
				List<String> paramnameList = new ArrayList<String>();
				// Names starting with "_" are queued for removal unless they are command names.
				// Command names are kept and only raise the flag. Example: {cmd, _tmp, name} with
				// cmd a command name gives excludeSome=true and a map of {cmd, name}.
				while (paramnameEnum.hasMoreElements()) {
					String paramname = paramnameEnum.nextElement();
					if (excludeParamnames.contains(paramname)) {
						excludeSome = true;
					} else if (paramname.startsWith("_")) {
						paramnameList.add(paramname);
					}
				}
				// Copied into a HashMap because the servlet request's parameter map is immutable.
				Map<String, String[]> reqParamMap = new HashMap<String, String[]>(getServletRequest().getParameterMap());
				for (String paramname : paramnameList) {
					reqParamMap.remove(paramname);
				}
				// Without any command parameter, the filtered map is discarded and the additional
				// form data is left unchanged.
				if (excludeSome) {
					// POI GESTIRE ON VIEW
					state.setFormDataAdditional(new DataModel(reqParamMap));
				}
				break;
			case SAVE_PAGE:
				String userId = state.getUserId();
				String formId = state.getFormId();
				Integer formProg = state.getFormProg();
				String formName = state.getFormName();
				Integer pageId = state.getPageId();
				TreeMap<String, Object> context = state.getContext();
				Map<String, String[]> reqParamMap2 = getServletRequest().getParameterMap();
				DataModel formData = new DataModel(reqParamMap2);
				// Nothing is saved and the mode is unchanged if validation fails; formData is
				// still stored below, so the submitted values stay in state.
				if (AggregatoreFactory.create().validateModel(userId, formId, formProg, formData, context)) {
					// Saved as UNVERIFIED; the prog returned by saveModel is written back to
					// state, replacing the one used for the save.
					formProg = AggregatoreFactory.create().saveModel(userId, formId, formProg, formName, formData,
							pageId, FormState.UNVERIFIED.getValue(), context);
					state.setFormProg(formProg);
					// When enabled, clearing the page id makes phase 4 set an empty page, so the
					// user lands back on the section menu instead of the saved page.
					if (Boolean.parseBoolean(Config.getInstance().getBackAfterSave())) {
						state.setSectId(null);
						state.setSectXp(null);
						state.setPageId(null);
						state.setPageXp(null);
					}
					state.setModeId(OperationMode.ACCESS_RW_MODE.name());
					state.addMessage(Config.getInstance().getMessageKey_info(), Config
							.getInstance().getMessage_saveSuccess());
				}
				state.setFormData(formData);
				break;
			case LIST_PAGE:
				state.setFormId(null);
				state.setFormType("");
				state.setFormProg(null);
				state.setFormName("");
				state.setModeId(OperationMode.LIST_PAGE_MODE.name());
				// Only a warning; the list mode is set whether or not templates exist.
				if (AggregatoreFactory.create().getTemplateList(today).isEmpty()) {
					state.addMessage(Config.getInstance().getMessageKey_warn(),
							Config.getInstance().getMessage_typeListIsEmpty());
				}
				break;
			case MENU_PAGE:
				// Clears only the section and page coordinates; form id and prog stay, so phase 3
				// still loads the index for the current form.
				state.setSectId(null); // session 
				state.setSectXp(null); // entrambi i solo gessione del menu a sinistra
				state.setPageId(null); // contenuto di formTag -> l'indice non va resettato
				state.setPageXp(null); // contenuto di formTag -> l'indice non va resettato
				break;
			case AGGR_commId:
				// Reuses the locals declared in the SAVE_PAGE case; Java scopes them to the whole
				// switch block, so they are only reassigned here.
				userId = state.getUserId();//null ma lo prendo comunque
				formId = state.getFormId();
				formProg = state.getFormProg();
				formName = state.getFormName();
				pageId = state.getPageId();
				String pageXp = state.getPageXp();
				context = state.getContext();
				Map<String, String[]> reqParamMap3 = getServletRequest().getParameterMap();
				formData = new DataModel(reqParamMap3);
				String commId = state.getCommId();
				if (AggregatoreFactory.create().validateCommand(userId, formId, formProg, formData, context, commId)) {
					// Carries the form coordinates, plus the context key names from Config under
					// which executeCommands can find each coordinate.
					CoordVars vars = new CoordVars(userId, formId, formProg, formName, FormState.UNVERIFIED.getValue(), pageId, pageXp);
					vars.userIdContextkey = Config.getInstance().getUserIdParamname();
					vars.templateCodeContextkey = Config.getInstance().getFormIdParamname();
					vars.modelProgrContextkey = Config.getInstance().getFormProgParamname();
					vars.modelNameContextkey = Config.getInstance().getFormNameParamname();
					vars.modelStateContextkey = Config.getInstance().getFormStateParamname();
					vars.xpathIdContextkey = Config.getInstance().getPageIdParamname();
					vars.xpathQueryContextkey = Config.getInstance().getPageXpParamname();
					String page = AggregatoreFactory.create().executeCommands(commId, vars, formData, context);
					// executeCommands may change prog, page id and page query through vars, so
					// they are copied back after the call.
					state.setFormProg(vars.modelProgr);
					state.setPageId(vars.xpathId);
					state.setPageXp(vars.xpathQuery);
					state.setPage(page);
				}
				// Stored whether or not the command validated, as in SAVE_PAGE.
				state.setFormData(formData);
				break;
			default:
				logger.debug(logprefix + " END "  + "switch (state.getCOMMAND()) -- DEFAULT");
				break;
			}
			stopWatch.stop();
			stopWatch.dumpElapsed(CLASS_NAME, "doStartTagImpl", "tempo esecuzione primo switch.", "switch (state.getCOMMAND()):" + state.getCOMMAND());
			logger.debug(logprefix + " END "  + "switch (state.getCOMMAND()) ");
			// 2 - TITLE
			stopWatch.start();
			OperationMode mode = state.getMODE();
			// Phase 2 reads the mode after phase 1 may have changed it. UNDEFINED_MODE prints the
			// literal command name NO_COMMAND, not a configured label.
			switch (mode) {
			case INSERT_MODE:
				pageContext.getOut().append(Config.getInstance().getXhtml_titleLabel_insertForm() + '\n');
				break;
			case ACCESS_RW_MODE:
				pageContext.getOut().append(Config.getInstance().getXhtml_titleLabel_accessRWForm() + '\n');
				break;
			case ACCESS_RO_MODE:
				pageContext.getOut().append(Config.getInstance().getXhtml_titleLabel_accessROForm() + '\n');
				break;
			case LIST_PAGE_MODE:
				pageContext.getOut().append(Config.getInstance().getXhtml_titleLabel_listPage() + '\n');
				break;
			case GO_TO_PAGE_MODE:
				pageContext.getOut().append(Config.getInstance().getXhtml_titleLabel_assignForm() + '\n');
				break;
			case DELETE_MODE:
				pageContext.getOut().append(Config.getInstance().getXhtml_titleLabel_deleteForm() + '\n');
				break;
			case PRINT_MODE:
				pageContext.getOut().append(Config.getInstance().getXhtml_titleLabel_printForm() + '\n');
				break;
			case UNDEFINED_MODE: //NO_COMMAND
				pageContext.getOut().append(Command.NO_COMMAND.name() + '\n');
				break;
			}
			stopWatch.stop();
			stopWatch.dumpElapsed(CLASS_NAME, "doStartTagImpl", "tempo esecuzione secondo switch ", "switch (mode):" + mode.toString());
			logger.debug(logprefix + " END " + "switch (mode) ");
			// 3 - create INDEX
			if (mode != OperationMode.LIST_PAGE_MODE && mode != OperationMode.UNDEFINED_MODE) {
				logger.debug(logprefix + " mode != LIST_PAGE_MODE ");
				// indexes e validation messages nel model.getIndexTree()
				StopWatch stpwtc = new StopWatch(LOGGERNAME);
				stpwtc.start();
				IndexTree index = AggregatoreFactory.create().getIndexes(state.getUserId(), state.getFormId(), state.getFormProg(), state.getContext());
				state.setIndex(index);
				logger.debug(logprefix + " IndexTree= " + index.toString());
				stpwtc.stop();
				stpwtc.dumpElapsed(CLASS_NAME, "doStartTagImpl", "tempo esecuzione aggr.getIndexes", "-");
			}
			// 4 - NAVIGATE avanti/indietro
			stopWatch.start();
			// Phase 4: the insert, delete and list commands leave state's page as it was.
			switch (state.getCOMMAND()) {
			case INSERT_FORM:
			case DELETE_FORM:
			case LIST_PAGE: 
				break; // non carica la prima pagina!
			case ACCESS_PAGE:
				logger.debug(logprefix + "terzo switch" + " : " + "ACCESS_PAGE" + ", " + "state.getPageId()=[" + state.getPageId() + "]");
				String page;
				// A null page id means the section menu is shown, so the page is set to empty
				// text.
				if (state.getPageId() != null) {
					// -- riposiziono nella stessa pagina.
					logger.debug(logprefix + "terzo switch" + " : " + "ACCESS_PAGE" + ", " + "state.getPageId() NOT NULL");
					logger.debug(logprefix + "terzo switch" + " : " + "ACCESS_PAGE" + ", " + "2 " + "state=" + state.toString());
					logger.debug(logprefix + "terzo switch" + " : " + "ACCESS_PAGE" + ", " + "state.getPageXp()=" + state.getPageXp());
					// With an entity pair, readTemplate is given the formData built by
					// updateStateByEntityKeyEntityVal (stored model plus pair); otherwise
					// renderTemplate is used.
					if (!Utils.isEmpty(state.getEntityKey()) && !Utils.isEmpty(state.getEntityVal())) {
						logger.debug(logprefix + "terzo switch" + " : " + "ACCESS_PAGE" + ", " + "isEmpty IF");
						// DA RIVEDERE E GESTIRE: SOLO IL PAGINE IN GRADO DI GESTIRE L'ASSINEMAN SONO I FORM-TAG
						StopWatch stpwt = new StopWatch(LOGGERNAME);
						stpwt.start();
						page = AggregatoreFactory.create().readTemplate(state.getFormId(), state.getPageXp(),
								state.getFormData(), state.getContext());
						stpwt.stop();
						stpwt.dumpElapsed(CLASS_NAME, "doStartTagImpl", "tempo esecuzione IF ", "aggr.readTemplate");
					} else {
						logger.debug(logprefix + "terzo switch" + " : " + "ACCESS_PAGE" + ", " + "isEmpty ELSE");
						StopWatch stpwt2 = new StopWatch(LOGGERNAME);
						stpwt2.start();
						page = this.renderTemplate(state.getFormId(), state.getPageXp(), false, true);
						stpwt2.stop();
						stpwt2.dumpElapsed(CLASS_NAME, "doStartTagImpl", "tempo esecuzione ELSE ", "aggr.readTemplate");
					}
				} else {
					logger.debug(logprefix + "terzo switch" + " : " + "ACCESS_PAGE" + ", " + "state.getPageId() NULL");
					page = "";
				}
				state.setPage(page);
				break;
			default:
				logger.debug(logprefix + "terzo switch" + " : " + "DEFAULT");
				// Every other command ends here, including SAVE_PAGE, AGGR_commId and the verify
				// commands; only the go-to mode reads the template with state's form data.
				if (state.getMODE() == OperationMode.GO_TO_PAGE_MODE) { 
					// DA RIVEDERE E GESTIRE DA DOVE SONO ARRIVATO (PAGINA O MENU DELLE SEZIONI)
					logger.debug(logprefix + "terzo switch DEFAULT" + ": " + "GO_TO_PAGE_MODE" + ", "
							+ "carico la pagina ");
					page = AggregatoreFactory.create().readTemplate(//
							state.getFormId(), state.getPageXp(), state.getFormData(), state.getContext());
				} else {
					// DA RIVEDERE E GESTIRE, SE SONO NEL MENU SEZIONI NON HO NIENTE DA CARICARE.
					if (state.getPageId() != null) {
						logger.debug(logprefix + "terzo switch DEFAULT" + ": " + "else GO_TO_PAGE_MODE"
								+ ", " + "siamo nella pagina ");
						page = this.renderTemplate(state.getFormId(), state.getPageXp(), false, true);
					} else {
						logger.debug(logprefix + "terzo switch DEFAULT" + ": " + "else GO_TO_PAGE_MODE"
								+ ", " + "siamo nel menu sezioni ");
						page = "";
					}
				}
				state.setPage(page);
				break;
			}
			stopWatch.stop();
			stopWatch.dumpElapsed(CLASS_NAME, "doStartTagImpl",
					"tempo esecuzione totale terzo switch", "state.getCOMMAND()==" + state.getCOMMAND());
			// Runs last so the form state shown reflects any change made above, using the prog as
			// updated by save or custom commands.
			state.setFormState(//
					AggregatoreFactory.create().getState(//
							state.getUserId(), state.getFormId(), state.getFormProg()));
			logger.debug(logprefix + "END");
		} catch (Exception e) {	
			// Any Exception is wrapped with an [EXC] prefix; other Throwables such as Errors get
			// [THR].
			throw new AggregatoreException("[EXC]: " + e.getMessage(), e);
		} catch (Throwable e) {
			throw new AggregatoreException("[THR] " + e.getMessage(), e);
		}
		stopWatchI.stop();
		stopWatchI.dumpElapsed(CLASS_NAME, "doStartTagImpl", "tempo esecuzione TOTALE INIT TAG", "-");
		// The tag body is not evaluated; all output is written directly to pageContext.
		return TagSupport.SKIP_BODY;
	}

	@Override
	public int doEndTagImpl() throws AggregatoreException, IOException {
		String logprefix = "[InitTag::doEndTagImpl] ";
		logger.debug(logprefix + "BEGIN-END");
		pageContext.getOut().append("<!-- InitTag END -->\n");
		// Lets the rest of the JSP page continue after the tag.
		return TagSupport.EVAL_PAGE;
	}

	// private methods
	private void updateStateByEntityKeyEntityVal (State state) throws AggregatoreException {
		// Only acts when both entity key and value are non-empty; otherwise state is left as it
		// was.
		String logprefix = "[InitTag::updateStateByEntityKeyEntityVal] ";
		StopWatch stopWatch = new StopWatch(LOGGERNAME);
		stopWatch.start();
		logger.debug(logprefix + "BEGIN");
		String entityKey = state.getEntityKey();
		String entityVal = state.getEntityVal();
		try {
			// state.setPageId() - non va MODIFICATO, la PAGE non dovrebbe avere la FORM, lo ha il TABS TAG
			if (!Utils.isEmpty(entityKey) && !Utils.isEmpty(entityVal)) {
				// Called before readModel, so the state is already in the context when the model
				// is read.
				injectStateInContext();
				// model non piu' null perche' lo creo prima
				DataModel formData = AggregatoreFactory.create().readModel(state.getUserId(), state.getFormId(), state.getFormProg());
				// TODO: gia' nel formData non va aggiunto li ma sulla index e nel left menu con config XPT
				formData.getDeserializedModel().put(entityKey, entityVal);
				state.setFormData(formData); // al momento dei render verra' usato i formData della request
			}
		} catch (Throwable e) {
			// Any failure, including Errors, surfaces as AggregatoreException; the timing dump
			// below is then skipped.
			throw new AggregatoreException(e.getMessage(), e);
		}
		stopWatch.stop();
		stopWatch.dumpElapsed(CLASS_NAME, "updateStateByEntityKeyEntityVal", "tempo esecuzione ", "-");
		logger.debug(logprefix + "END");
	}

	/**
	 * Returns the message list under key, or a new empty list when the key is absent, so callers
	 * can call isEmpty and addMessages safely.
	 */
	private List<String> extractMessages(DataModel formData, String key) {
		List<String> messages = formData.getMessages().get(key);
		if(messages == null) {
			// to avoid null exceptions
			messages = new ArrayList<String>();
		}
		return messages;
	}
	
	//Tabela decisionale stati (i = nessuna info, w = nessun warn, e = nessun error)
	
	private FormState calcFormStateTTT(boolean i, boolean w, boolean e){
		// Caso fortunato, nessun messaggio -> OK
		return i && w && e ? FormState.VERIFIED_OK : FormState.UNDEFINED;	
	}

	/**
	 * Matches only when there are errors but no infos or warnings.
	 */
	private FormState calcFormStateTTF(boolean i, boolean w, boolean e){
		// Solo Error -> KO
		return i && w && !e? FormState.VERIFIED_KO : FormState.UNDEFINED;	
	}
	
	/**
	 * Matches only warnings, with no infos or errors.
	 */
	private FormState calcFormStateTFT(boolean i, boolean w, boolean e){
		// Solo WARN -> OW
		return i && !w && e ? FormState.VERIFIED_OW : FormState.UNDEFINED;	
	}

	/**
	 * Matches warnings and errors without infos; errors outweigh warnings.
	 */
	private FormState calcFormStateTFF(boolean i, boolean w, boolean e){
		// WARN ed Error -> KO
		return i && !w && !e ? FormState.VERIFIED_KO : FormState.UNDEFINED;	
	}	
	
	/**
	 * Infos alone do not lower the state; the result matches the no-message case.
	 */
	private FormState calcFormStateFTT(boolean i, boolean w, boolean e){
		// Solo Info -> OK
		return !i && w && e ? FormState.VERIFIED_OK : FormState.UNDEFINED;	
	}
	
	/**
	 * Infos with errors: errors decide the result.
	 */
	private FormState calcFormStateFTF(boolean i, boolean w, boolean e){
		// Info ed Error -> KO
		return !i && w && !e ? FormState.VERIFIED_KO : FormState.UNDEFINED;	
	}
	
	/**
	 * Infos with warnings: same result as warnings alone.
	 */
	private FormState calcFormStateFFT(boolean i, boolean w, boolean e){
		// Info e WARN -> OW
		return !i && !w && e ? FormState.VERIFIED_OW : FormState.UNDEFINED;	
	}
	
	/**
	 * Every severity present; errors decide the result, as in every case that has errors.
	 */
	private FormState calcFormStateFFF(boolean i, boolean w, boolean e){
		// Caso triste, tutti i tipi di messaggio -> KO
		return !i && !w && !e ? FormState.VERIFIED_KO : FormState.UNDEFINED;	
	}
	
}
