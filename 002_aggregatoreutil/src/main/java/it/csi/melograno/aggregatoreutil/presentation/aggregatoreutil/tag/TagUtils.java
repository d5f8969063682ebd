package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.business.AggregatoreFactory;
import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.Command;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.OperationMode;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.State;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Consts;
import it.csi.melograno.aggregatoreutil.util.Utils;
import it.csi.util.performance.StopWatch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Base for the JSP body tags. It holds the State of the tag and builds HTML fragments and
 * aggregator query strings from it, so state must be set before any helper that reads it.
 */
public abstract class TagUtils extends BodyTagSupport {
		
	private static final long serialVersionUID = 1L;
	private static final String CLASS_NAME = "TagUtils";
	
	
	// letterali
	protected static final String ARG_AND="&amp;";
	protected static final String FORM_ARGSEP=";";
	/**
	 * Entities make the fallback show the literal text "<!>" instead of being read as markup.
	 */
	protected static final String ALT_ALERT_ICON="&lt;!&gt;";


	// switch
	protected enum Switch {ON,OFF};
	
	
	// comando assegnamento
	protected static final String COMMID_ASSIGNMENT=
		      Config.getInstance().getButtonName_customCommand_assignmentOperator();
	

	// parte iniziale di un xpath (prefisso del primo elemento)
	protected static final String XPATH_PREFIX = 
			"//*[@id='";

	// parte finale di un xpath (suffisso del primo elemento)
	protected static final String XPATH_SUFFIX = 
			"']";

	
	// data odierna
	protected Date today;
	

	// stato associato al tag
	protected State state;


	// logger 
	protected static final Logger logger=
			Logger.getLogger(Config.getInstance().getLoggerName()+
	    		                                 "."+Consts.APPLICATION_CODE+
	    		                                 ".presentation");


	
	protected String echoForm()
	{
		return "Form: " + state.getFormName() + " (Id: " + state.getFormId() +
				" - "   + state.getFormProg()    + ")" +
		        " - Tipologia: " + state.getFormType();
	}

	
	
	/**
	 * Returns the token that follows the first occurrence of directive, cut at the first space.
	 * For example, directive "inc:" in "a inc: p1 b" gives "p1". Only a space ends the token, and
	 * "" is returned when the directive is absent. page must not be null.
	 */
	protected String extractParamFromDirective(String directive,String page)
	{
		if (page.contains(directive))
		{
			String restOfPage = page.substring(page.indexOf(directive)+directive.length()).trim();
			
			return (restOfPage.contains(" ")) ?
					      restOfPage.substring(0, restOfPage.indexOf(" ")) :
					      restOfPage;
		}
		
		return "";
	}
	

	
	/**
	 * The icon path is appended directly to the static resources URL, so any separator must be
	 * part of one of them. With no icon, the altIcon markup is returned unchanged.
	 */
	protected String renderIcon(String title, String icon, String altIcon)
	{
		if (!Utils.isEmpty(icon))
		{
			return "<img " +
					"title=\""  + title + "\" " + 
					"alt=\""    + title + "\" " + 
					"src=\""    + Config.getInstance().getStaticResourcesUrl() + icon + "\"" + 	
					"/>";
		}
		return altIcon;
	}
	
	


	protected String renderAlertIcon()
	{
		return renderIcon("errore",
                          Config.getInstance().getAlertIcon(),
                          "<b><font color=\"red\">" + ALT_ALERT_ICON + "</font></b>");
	}
	

	
	/**
	 * Each message gets its own line break and alert icon. A null or empty list yields "".
	 */
	protected String renderAlertIconAndMessages(String key)
	{
		StringBuffer sb = new StringBuffer();

		List<String> messageList = state.getMessages(key);

		if (messageList != null)
		{
			for (String message : messageList)
			{
				sb.append("<br/>" + renderAlertIcon() + " <span " + 
					       Utils.styleClass(Config.getInstance().getClass_span_alert()) + ">" +
				           message + "</span>\n");
			}
		}
		
		return sb.toString();
	}
	

	
	
	/**
	 * Produce il rendering della pagina associata al modello
	 * 
	 * @param formId
	 * @param pageIdOrPageXp
	 * @param ignorePage
	 * @param wrapperDiv
	 * @throws AggregatoreException 
	 */
	protected String renderTemplate(String formId, String pageIdOrPageXp, 
									boolean ignorePage, boolean wrapperDiv) 
											throws AggregatoreException 
	{
		final String logprefix = "[TagUtils::renderTemplate] ";
		logger.debug("[TagUtils::renderTemplate]  BEGIN ");
		
		//Recupero la mappa di variabili renderizzabili
		String  userId          = state.getUserId();
		String  pageXp          = checkAndBuildXpath(pageIdOrPageXp);
		Integer formProg        = state.getFormProg();
		DataModel formData      = state.getFormData();
		DataModel formDataAdditional = state.getFormDataAdditional();
		TreeMap<String, Object> context = state.getContext();
				
		// This runs before any readTemplate call, so the state values and validation messages are
		// put into the context before a template is read.
		injectStateInContext();
		logger.debug("[TagUtils::renderTemplate]  injectStateInContext fatto ");	

		
		String page = null;

		// Measures only the template read and the wrapping, not the context injection above.
		StopWatch stp = new StopWatch(Config.getInstance().getLoggerName());
		stp.start();
		try
		{
			// The order of checks matters. An in-memory model wins over a saved instance
			// (formProg). Within the model, pending messages win over the command, so a model with
			// messages is rendered from itself rather than from saved data.
			if (formData != null)
			{
				// modello dei dati modificato ===================================
				if(formData.existMessages()){
					// This is the only call that renders from formData itself, and it passes no
					// userId or formProg.
					page = AggregatoreFactory.create().readTemplate(formId,
							pageXp,
							formData,
							context);
					
				}else if (state.getCOMMAND() == Command.AGGR_commId)
				{
					// This applies only to AGGR_commId. With ignorePage the included page is read
					// again from saved data by formProg. Otherwise the page already produced by
					// the custom command and held in state is returned without calling
					// readTemplate.
					if (ignorePage)
					{
					   // renderizza la pagina di inclusione
						logger.debug("[TagUtils::renderTemplate] renderizza la pagina di inclusione ");
						page = AggregatoreFactory.create().readTemplate(userId,
							 				  						   formId,
							 				  						   pageXp,
							 				  						   formProg,
							 				  						   context);

						
					}
					else
					{
						// restituisce la pagina ottenuta dal comando custom
						logger.debug("[TagUtils::renderTemplate]  modificato il modello dati, renderizza la pagina ottenuta dal comando custom (page) ");
						page = state.getPage();
					}
				}
				else if (formDataAdditional != null )
				{
					// restituisce la pagina ottenuta dal list dei dati di input tenendo conto dei dati aggiuntivi
					logger.debug("[TagUtils::renderTemplate]   modificato il modello dati, renderizza la pagina tenendo conto dei dati aggiuntivi ");
					page = AggregatoreFactory.create().readTemplate(userId,
		 				  						                    formId,
		 				  						                    pageXp,
		 				  						                    formProg,
		 				  						                    formDataAdditional,
		 				  						                    context);
				}
				else
				{
					// restituisce la pagina con i dati salvati
					logger.debug("[TagUtils::renderTemplate]   modificato il modello dati, renderizza la pagina con i dati salvati ");
					page = AggregatoreFactory.create().readTemplate(userId,
													  formId,
													  pageXp,
													  formProg,
													  context);
				}
			}
			// modello dei dati non modificato ==================================
			else if (formProg != null)
			{
				if (formDataAdditional != null)
				{
					// restituisce la pagina associata al form istanziato tenendo conto dei dati aggiuntivi
					logger.debug("[TagUtils::renderTemplate]  modello dati non modificato, renderizza la pagina tenendo conto dei dati aggiuntivi ");
					page = AggregatoreFactory.create().readTemplate(userId,
													  formId,
													  pageXp,
													  formProg,
													  formDataAdditional,
													  context);
				}
				else
				{
					// restituisce la pagina associata al form istanziato con i dati salvati
					logger.debug("[TagUtils::renderTemplate]   modello dati non modificato, renderizza la pagina con i dati salvati");
					page = AggregatoreFactory.create().readTemplate(userId,
													  formId,
													  pageXp,
													  formProg,
													  context);
				}
			}
			else
			{
				if (formDataAdditional != null)
				{
					// restituisce la pagina associata al modello con i dati default tenendo conto dei dati aggiuntivi
					logger.debug("[TagUtils::renderTemplate]  modello dati non modificato, renderizza la pagina con i dati default tenendo conto dei dati aggiuntivi ");
					page = AggregatoreFactory.create().readTemplate(userId,
																				     formId,
																				     pageXp,
																				     formDataAdditional,
																				     context);
				}
				else
				{
					// restituisce la pagina associata al modello con i dati di default
					logger.debug("[TagUtils::renderTemplate]  modello dati non modificato, renderizza la pagina con i dati default");
					page = AggregatoreFactory.create().readTemplate(userId,
																				     formId,
																				     pageXp,
																				     context);
				}
			}
		}
		catch(Throwable e)
		{
			// Catching Throwable also turns Errors and runtime exceptions into
			// AggregatoreException, keeping the cause. On that path the stopwatch is never stopped
			// or dumped, so timing is logged only for renders that complete.
			throw new AggregatoreException(e.getMessage(), e);
		}
		
		// The newline is appended before wrapping, so the page text ends on its own line before
		// the closing div.
		page += '\n';
		
		if (wrapperDiv)
		{
			// si crea il div di contenitore a livello di pagina
			page = "<div " + 
					Utils.styleClass(Config.getInstance().getClass_div_page())+ ">\n"
					+ page + 
					"</div>\n";
		}

		stp.stop();
		stp.dumpElapsed(CLASS_NAME, "renderTemplate", "tempo renderTemplate", "-");
		
		logger.debug("[TagUtils::renderTemplate]  END ");
		return page;
	}
	

	
	protected String renderAccessRWButtonIcon()
	{
		return renderIcon(
                Command.ACCESS_RW_FORM.getLabel(),
                Config.getInstance().getButtonIcon_accessRWForm(),
                Command.ACCESS_RW_FORM.getLabel());
	}
	
	

	
	protected String renderAccessROButtonIcon()
	{
		return renderIcon(
                Command.ACCESS_RO_FORM.getLabel(),
                Config.getInstance().getButtonIcon_accessROForm(),
                Command.ACCESS_RO_FORM.getLabel());
	}
	
	

	
	protected String renderDeleteButtonIcon()
	{
		return renderIcon(
                Command.DELETE_FORM.getLabel(),
                Config.getInstance().getButtonIcon_deleteForm(),
                Command.DELETE_FORM.getLabel());
	}

	

	protected String renderPrintButtonIcon()	
	{

		return renderIcon(
                Command.PRINT_FORM.getLabel(),
                Config.getInstance().getButtonIcon_printForm(),
                Command.PRINT_FORM.getLabel());
	}



	/******************************************************************************************************
	 * Nota:
	 *
	 * argomenti di aggregatore:
	 * 
	 * parametro operativo : AGGR_modeId
	 * comando             : AGGR_commId
	 * id form (xml)       : AGGR_formId 
	 * progressivo di form : AGGR_formProg 
	 * tipologia di form   : AGGR_formType (aggiunta)
	 * id di sezione       : AGGR_sectId (aggiunta) 
	 * xpath di sezione    : AGGR_sectXp (aggiunta) 
	 * id di pagine        : AGGR_pageId 
	 * xpath di pagina     : AGGR_pageXp
	 *******************************************************************************************************/


	/**
	 * Restituisce il separatore di argomenti a seconda che precClauses sia vuoto o meno.
	 * 
	 * @param precClauses
	 * @return ""    se precClauses è vuoto
	 *         "&amp;" negli altri casi
	 */
	protected String and(String precClauses)
	{
		// Prevents a leading separator: and("") gives "" and and("a=1") gives "&amp;". The escaped
		// ampersand keeps the query valid inside an HTML attribute.
		return (!Utils.isEmpty(precClauses)) ? ARG_AND : "";
	}
	
	
	/**
	 * UTF-8 is always supported by the Java platform, so the checked exception cannot occur in
	 * practice. URLEncoder turns spaces into "+", e.g. "a b" becomes "a+b". Callers check for null
	 * before calling.
	 */
	private static String encodeArg(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	

	
	
	/**
	 * Restituisce l'id del parametro modalita' operativa in codifica accettata.
	 * 
	 * @param mode
	 */
	protected String getIdArgs(OperationMode mode)
	{
		// An enum name is a Java identifier, so it needs no URL encoding. A null mode yields "",
		// so the next argument starts without a separator.
		return (mode != null) ?
				    State.MODEID_PARAMNAME + "=" + mode.name() :
		        "";
	}
	
	


	/**
	 * Restituisce l'id del parametro comando in codifica accettata.
	 * 
	 * @param command
	 */
	protected String getIdArgs(OperationMode mode,Command command) 
	{
		// Each overload extends the previous one by one argument. Parameters therefore always
		// appear in the order mode, command, formId, formProg, sectId, sectXp, pageId, pageXp, and
		// null ones are left out without a stray separator. Only String values go through
		// encodeArg; enum names and Integers are appended as they are.
		String precClauses = getIdArgs(mode);
		
		precClauses += (command != null) ? 
				                 and(precClauses) + State.COMMID_PARAMNAME + "=" + command.name() :
                         "";
		
		return precClauses;
	}


	
	
	
	/**
	 * Restituisce l'id del parametro formId in codifica accettata.
	 * 
	 * @param formId
	 */
	protected String getIdArgs(OperationMode mode,Command command, String formId)
	{
		String precClauses = getIdArgs(mode,command);
		
		precClauses += (formId != null) ? 
				            and(precClauses) + State.FORMID_PARAMNAME + "=" + encodeArg(formId) :
                    "";
		
		return precClauses;
	}

	
	

	/**
	 * Restituisce l'id del parametro formProg in codifica accettata.
	 * 
	 * @param formProg
	 */
	protected String getIdArgs(OperationMode mode,Command command, String formId,Integer formProg)
	{
		String precClauses = getIdArgs(mode,command,formId);
		
		precClauses += (formProg != null) ? 
				           and(precClauses) + State.FORMPROG_PARAMNAME + "=" + formProg :
                   "";
		
		return precClauses;
	}
	

	
	
	/**
	 * Restituisce l'id del parametro sectId in codifica accettata.
	 * 
	 * @param sectId
	 */
	protected String getIdArgs(OperationMode mode,Command command, String formId,Integer formProg,Integer sectId)
	{
		String precClauses = getIdArgs(mode,command,formId,formProg);
		
		precClauses += (sectId != null) ? 
				            and(precClauses) + State.SECTID_PARAMNAME + "=" + sectId :
                    "";
		
		return precClauses;
	}
		
	
	

	
	/**
	 * Restituisce l'id del parametro xpath di sezione in codifica accettata.
	 * 
	 * @param sectXp
	 */
	protected String getIdArgs(OperationMode mode,Command command, String formId,Integer formProg,Integer sectId, String sectXp)
	{
		String precClauses = getIdArgs(mode,command,formId,formProg,sectId);
		
		precClauses += (sectXp != null) ? 
				            and(precClauses) + State.SECTXP_PARAMNAME  + "=" + encodeArg(sectXp) :
                    "";
		
		return precClauses;
	}
		

	
	

	/**
	 * Restituisce l'id del parametro pageId in codifica accettata.
	 * 
	 * @param pageId
	 */
	protected String getIdArgs(OperationMode mode,Command command, String formId,Integer formProg,Integer sectId, String sectXp, Integer pageId)
	{
		String precClauses = getIdArgs(mode,command,formId,formProg,sectId,sectXp);
		
		precClauses += (pageId != null) ? 
				            and(precClauses) + State.PAGEID_PARAMNAME + "=" + pageId :
                    "";
		
		return precClauses;
	}
	

	
	
	

	/**
	 * Restituisce l'id del parametro xpath di pagina in codifica accettata.
	 * 
	 * @param pageXp
	 */
	protected String getIdArgs(OperationMode mode,Command command, String formId,Integer formProg,Integer sectId, String sectXp, Integer pageId, String pageXp)
	{
		String precClauses = getIdArgs(mode,command,formId,formProg,sectId,sectXp,pageId);
		
		precClauses += (pageXp != null) ? 
				            and(precClauses) + State.PAGEXP_PARAMNAME  + "=" + encodeArg(pageXp) :
                    "";
		
		return precClauses;
	}
		

	
	
	
	
	/**
	 * Restituisce i parametri aggiuntivi in codifica accettata.
	 * 
	 * @param formType
	 */
	protected String getAdditionalArgs(String formType)
	{
		return (formType != null) ?
				       State.FORMTYPE_PARAMNAME + "=" + encodeArg(formType) :
                "";
	}
	

	
	/**
	 * Restituisce i parametri aggiuntivi in codifica accettata.
	 * 
	 * @param formType
	 * @param formDesc
	 */
	protected String getAdditionalArgs(String formType, String formDesc)
	{
		// Same chaining as getIdArgs, in the fixed order formType, formDesc, formName, formState,
		// draftStr. Each null value is skipped and every value is URL-encoded.
		String precClauses = getAdditionalArgs(formType);
		
		precClauses += (formDesc != null) ? 
				           and(precClauses) + State.FORMDESC_PARAMNAME + "=" + encodeArg(formDesc) :
                   "";
		
		return precClauses;
	}
	

	
	/**
	 * Restituisce i parametri aggiuntivi in codifica accettata.
	 * 
	 * @param formType
	 * @param formDesc
	 * @param formName
	 */
	protected String getAdditionalArgs(String formType, String formDesc, String formName)
	{
		String precClauses = getAdditionalArgs(formType,formDesc);
		
		precClauses += (formName != null) ?
				           and(precClauses) + State.FORMNAME_PARAMNAME + "=" + encodeArg(formName) :
                   "";
		
		return precClauses;
	}

	
	
	/**
	 * Restituisce i parametri aggiuntivi in codifica accettata.
	 * 
	 * @param formType
	 * @param formDesc
	 * @param formName
	 * @param formState
	 */
	protected String getAdditionalArgs(String formType, String formDesc, String formName, String formState)
	{
		String precClauses = getAdditionalArgs(formType,formDesc,formName);
		
		precClauses += (formState != null) ? 
				           and(precClauses) + State.FORMSTATE_PARAMNAME + "=" + encodeArg(formState) :
                   "";
		
		return precClauses;
	}
	
	

	/**
	 * Restituisce i parametri aggiuntivi in codifica accettata.
	 * 
	 * @param formType
	 * @param formDesc
	 * @param formName
	 * @param formState
	 * @param draftStr
	 */
	protected String getAdditionalArgs(String formType, String formDesc, String formName, String formState, String draftStr)
	{
		String precClauses = getAdditionalArgs(formType,formDesc,formName,formState);
		
		precClauses += (draftStr != null) ?
				           and(precClauses) + State.DRAFTSTR_PARAMNAME + "=" + encodeArg(draftStr) :
                   "";
		
		return precClauses;
	}
		
	

	
	/**
	 * Both groups are always joined by ARG_AND, and a "?" is always added, so urlPath must not
	 * already carry a query string. When every id argument is null, the query starts with "&amp;".
	 */
	protected String appendArgsToUrlPath(String urlPath, 
						  OperationMode mode, Command command)
	{
		return  urlPath + "?" +
				getIdArgs(mode, command,state.getFormId(),
           				          state.getFormProg(),state.getSectId(), state.getSectXp(), 
           				          state.getPageId(),state.getPageXp())
           				          + ARG_AND + 
           				          getAdditionalArgs(state.getFormType(), 
           				        		            state.getFormDesc(),
           				        		            state.getFormName(),
           				        		            state.getFormState(),
           				        		            state.getDraftStr());
	}
	
	
	
	/**
	 * Costruisce l'xpath a partire da un idXp: 
	 *   - aggiunge il prefisso e il suffisso dell'xpath se non gia' presenti
	 * 
	 * @param idXp
	 */
	private String checkAndBuildXpath(String idXp)
	{
		String xpath = idXp;
		
		if (!idXp.startsWith(XPATH_PREFIX))
		{
			xpath = XPATH_PREFIX + xpath;
		}
		if (!idXp.endsWith(XPATH_SUFFIX))
		{
			xpath = xpath + XPATH_SUFFIX;
		}

		return xpath;
	}
	
	
	
	

	/**
	 * Inietta i parametri di contesto dentro la mappa dei dati del template
	 */
	protected void injectStateInContext()
	{
		// With a null context the method does nothing. Values may be null and are still stored, so
		// an absent state field replaces an earlier entry under the same key with null. If two
		// configured keys are equal, the later put wins.
		TreeMap<String, Object> context = state.getContext();
		if (context != null)
		{
			inject(context, Config.getInstance().getUserIdParamname(), state.getUserId());
			inject(context, Config.getInstance().getUserDescParamname(), state.getUserDesc());
			inject(context, Config.getInstance().getCommIdParamname(), state.getCommId());
			inject(context, Config.getInstance().getFormIdParamname(), state.getFormId());
			inject(context, Config.getInstance().getSectIdParamname(), state.getSectId());
			inject(context, Config.getInstance().getSectXpParamname(), state.getSectXp());
			inject(context, Config.getInstance().getPageIdParamname(), state.getPageId());
			inject(context, Config.getInstance().getPageXpParamname(), state.getPageXp());
			inject(context, Config.getInstance().getFormTypeParamname(), state.getFormType());
			inject(context, Config.getInstance().getFormDescParamname(), state.getFormDesc());
			inject(context, Config.getInstance().getFormProgParamname(), state.getFormProg());
			inject(context, Config.getInstance().getFormNameParamname(), state.getFormName());
			inject(context, Config.getInstance().getFormStateParamname(), state.getFormState());
			inject(context, Config.getInstance().getDraftStrParamname(), state.getDraftStr());
		
			// The three message lists are stored under the same configured keys used to look them
			// up in state, so templates find validation info, warnings and errors by those names.
			String viKey = Config.getInstance().getMessageKey_validationInfo();
			inject(context, viKey, state.getMessages(viKey));
		
			String vwKey = Config.getInstance().getMessageKey_validationWarn();
			inject(context, vwKey, state.getMessages(vwKey));
			
			String veKey = Config.getInstance().getMessageKey_validationError();
			inject(context, veKey, state.getMessages(veKey));
		}
	}
	
	

	
	private void inject(TreeMap<String, Object> context, String key, Object val)
	{
		// Keys come from configuration. An empty key means that value is not put into the context.
		if (!Utils.isEmpty(key))
		{			
			context.put(key, val);					
		}
	    
	}
	
	
}
