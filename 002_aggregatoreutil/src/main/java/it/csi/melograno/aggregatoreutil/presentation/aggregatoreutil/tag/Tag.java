/*
 * Base JSP tag that prepares a per-request State before delegating to the subclass hooks. On the
 * first tag of a request, doStartTag builds the State from external parameters, falling back to
 * request parameters, and the user retriever. It then stores the State as a request attribute and
 * injects it into the context. Later tags on the same request build their State from that stored
 * one. doEndTag runs the end hook, flushes output and injects the state again. A failure in either
 * method removes the stored state and rethrows as a RuntimeException.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.State;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public abstract class Tag extends TagUtils
{
	private static final long serialVersionUID = 1L;
	/**
	 * The logger name is the configured base name plus a fixed suffix, and all subclasses share
	 * it.
	 */
	protected static final Logger logger = Logger.getLogger(Config.getInstance().getLoggerName()+".aggregatoreutil.presentation");
	private static final String CLASS_NAME = "Tag";

	/**
	 * Assigned at the start of doStartTag. Before that, getServletRequest and the
	 * external-parameter helpers see null.
	 */
	private HttpServletRequest request;


  public HttpServletRequest getServletRequest()
  {
    return this.request;
  }

	@Override
	public int doStartTag()
			throws JspException
	{
		String logprefix = "[" + CLASS_NAME + "::" + "doStartTag" + "] ";
		logger.debug(logprefix + "BEGIN");

		// Must come first, because everything below, including the catch block, reads the request
		// through getServletRequest.
		request = (HttpServletRequest)this.pageContext.getRequest();

		try
		{
			today = new Date();

			final State savedState = (State)getServletRequest().getAttribute(State.AGGR_STATE);
			// A State already stored by an earlier tag takes priority. A new State is built from
			// it, while the request attribute keeps the stored one.
			if ( savedState!=null )
			{
				logger.info(logprefix + "riottiene lo stato esistente dalla request");
				state = new State(savedState);
			}
			else
			{
				logger.info(logprefix + "costruisce lo stato a partite dai dati in request");
				// These external values take precedence over the request parameters consulted
				// later for the same fields.
				final String extCommId = this.getExtParamStrVal( Config.getInstance().getCommIdParamname() );
				final String extFormId = this.getExtParamStrVal( Config.getInstance().getFormIdParamname() );
				final String extFormType = this.getExtParamStrVal( Config.getInstance().getFormTypeParamname() );
				final String extFormDesc = this.getExtParamStrVal( Config.getInstance().getFormDescParamname() );
				final Integer extFormProg = this.getExtParamIntVal( Config.getInstance().getFormProgParamname() );
				final String extFormName = this.getExtParamStrVal( Config.getInstance().getFormNameParamname() );
				final String extFormState = this.getExtParamStrVal( Config.getInstance().getFormStateParamname() );
				final Integer extSectId = this.getExtParamIntVal( Config.getInstance().getSectIdParamname() );
				final String extSectXp = this.getExtParamStrVal( Config.getInstance().getSectXpParamname() );
				final Integer extPageId = this.getExtParamIntVal( Config.getInstance().getPageIdParamname() );
				final String extPageXp = this.getExtParamStrVal( Config.getInstance().getPageXpParamname() );
        final String extEntityKey = this.getExtParamStrVal( Config.getInstance().getEntityKeyParamname() );
        final String extEntityVal = this.getExtParamStrVal( Config.getInstance().getEntityValParamname() );
				final String extDraftStr = this.getExtParamStrVal( Config.getInstance().getDraftStrParamname() );

				// The retriever's array is read with the user id at index 0 and the description at
				// index 1.
				final String[] user = Config.getInstance().getUserRetrivier().getUser( getServletRequest().getSession() );
				final String userId = user[0];
				final String userDesc = user[1];
				final String modeId = Utils.toNullStr(getServletRequest().getParameter(State.MODEID_PARAMNAME));
				final String commId;
				if ( extCommId!=null )
					commId = extCommId;
				else
				{
				  // il commId puo' arrivare nel nome di un parametro: lo si riporta sotto State.COMMID_PARAMNAME
				  final Map<String,String[]> reqParamMap = new HashMap<String,String[]>(getServletRequest().getParameterMap());
          if ( !reqParamMap.containsKey(State.COMMID_PARAMNAME) )
          {
  				  for ( final Map.Entry<String,String[]> reqParamEntry : reqParamMap.entrySet() )
            {
              final String reqParamName = reqParamEntry.getKey();
              if ( reqParamName.startsWith(State.COMMID_PARAMNAME) )
              {
                final String[] realCommId = new String[1];
                // A split limit of 2 keeps any later separators inside the value.
                realCommId[0] = reqParamName.split( COMMID_ASSIGNMENT, 2 )[1];
  		          reqParamMap.remove(reqParamName);
                reqParamMap.put(State.COMMID_PARAMNAME, realCommId);
                // Stops the loop immediately after the map is modified, so iteration does not
                // continue over a changed map.
                break;
              }
  				  }
          }
					commId = reqParamMap.containsKey(State.COMMID_PARAMNAME) ? Utils.toNullStr(reqParamMap.get(State.COMMID_PARAMNAME)[0]) : null;
				}
				String formId = extFormId!=null ? extFormId : Utils.toNullStr(getServletRequest().getParameter(State.FORMID_PARAMNAME));
				String formType = extFormType!=null ? extFormType : Utils.toNullStr(getServletRequest().getParameter(State.FORMTYPE_PARAMNAME));
				String formDesc = extFormDesc!=null ? extFormDesc : Utils.toNullStr(getServletRequest().getParameter(State.FORMDESC_PARAMNAME));
				final Integer formProg = extFormProg!=null ? extFormProg : Utils.toNullInt(getServletRequest().getParameter(State.FORMPROG_PARAMNAME));
				final String formName = extFormName!=null ? extFormName : Utils.toNullStr(getServletRequest().getParameter(State.FORMNAME_PARAMNAME));
				final String formState = extFormState!=null ? extFormState : Utils.toNullStr(getServletRequest().getParameter(State.FORMSTATE_PARAMNAME));
				final Integer sectId = extSectId!=null ? extSectId : Utils.toNullInt(getServletRequest().getParameter(State.SECTID_PARAMNAME));
        final String sectXp = extSectXp!=null ? extSectXp : Utils.toNullStr(getServletRequest().getParameter(State.SECTXP_PARAMNAME));
				final Integer pageId = extPageId!=null ? extPageId : Utils.toNullInt(getServletRequest().getParameter(State.PAGEID_PARAMNAME));
        final String pageXp = extPageXp!=null ? extPageXp : Utils.toNullStr(getServletRequest().getParameter(State.PAGEXP_PARAMNAME));
        final String entityKey = extEntityKey!=null ? extEntityKey : Utils.toNullStr(getServletRequest().getParameter(State.ENTITYKEY_PARAMNAME));
        final String entityVal = extEntityVal!=null ? extEntityVal : Utils.toNullStr(getServletRequest().getParameter(State.ENTITYVAL_PARAMNAME));
				final String draftStr = extDraftStr!=null ? extDraftStr : Utils.toNullStr(getServletRequest().getParameter(State.DRAFTSTR_PARAMNAME));

				final String contextKey = Config.getInstance().getContextAttrname();
				// The context is read from the session under the configured attribute name and
				// must be a TreeMap for this cast to succeed.
				final TreeMap<String,Object> context = (TreeMap<String,Object>)getServletRequest().getSession().getAttribute(contextKey);
        
        // il formId puo' contenere anche tipo e descrizione, separati da ";"
        if( formId != null ) {
          // For example, "A;B;C" gives formId A, formType B and formDesc C, overriding the values
          // read above. With more than three parts no case matches, and formId keeps the whole
          // string, semicolons included.
          final String[] formIdTypeDesc = formId.split(";");
           
          switch (formIdTypeDesc.length) {
            case 1:formId = formIdTypeDesc[0];break;
            case 2:
                formId = formIdTypeDesc[0];
                formType = formIdTypeDesc[1];
                break;
            case 3:
                  formId = formIdTypeDesc[0];
                  formType = formIdTypeDesc[1];
                  formDesc = formIdTypeDesc[2];
                break;
            }
        }
        
				state = new State(userId,userDesc, modeId, commId, formId,formType,formDesc,formProg,formName,formState, sectId,sectXp, pageId,pageXp, entityKey,entityVal, draftStr, context);
				// Stored so that later tags on this request take the saved-state branch instead of
				// re-reading parameters.
				getServletRequest().setAttribute(State.AGGR_STATE, state);
				this.injectStateInContext();
			}

			// The subclass hook runs only after the state is ready.
			int outcome = doStartTagImpl();

			return outcome;
		}
		catch (Throwable t)
		{
			// Removing the attribute makes the next tag rebuild the state from the parameters
			// rather than reuse one from a failed tag.
			getServletRequest().removeAttribute(State.AGGR_STATE);
			logger.error(t.getMessage(), t);
			throw new RuntimeException(t);
		}
		finally
		{
			logger.debug(logprefix + "END");
		}
	}

	@Override
	public int doEndTag()
			throws JspException
	{
		String logprefix = "[" + CLASS_NAME + "::" + "doEndTag" + "] ";
		logger.debug(logprefix + "BEGIN");

		try
		{
			int outcome = doEndTagImpl();

			// Flushes what the end hook wrote before the state is injected into the context again.
			this.pageContext.getOut().flush();

			this.injectStateInContext();

			return outcome;
		}
		catch (Throwable t)
		{
			getServletRequest().removeAttribute(State.AGGR_STATE);
			logger.error(t.getMessage(), t);
			throw new RuntimeException(t.getMessage());
		}
		finally
		{
			logger.debug(logprefix + "END");
		}
	}

	/* HOOK methods */
	public abstract int doStartTagImpl()
	 throws AggregatoreException, IOException;

	public abstract int doEndTagImpl()
	 throws AggregatoreException, IOException;

  protected String getExtParamStrVal(String paramname)
  {
    return Utils.getExtParamStrVal(request, paramname);
  }

  protected Integer getExtParamIntVal(String paramname)
  {
    return Utils.getExtParamIntVal(request, paramname);
  }

  /*
   * restituisce i parametri serializzati nel commId dopo il nome del comando e il separatore
   */
  protected String[] getCommandParams()
  {
    // The empty array is the result when commId does not start with the command name plus
    // separator, or has nothing after it.
    String[] commandParamsArray = new String[0];
    final String commandNameAndSepatatorCommandParameters =
        state.getCOMMAND().name()
        +Config.getInstance().getSepatatorCommandParameters();
    final String serializedCommandAndParameters = state.getCommId();
    // For example, with command SAVE, separator S and parameter separator P, a commId of
    // SAVE+S+"a"+P+"b" yields ["a","b"]. The parameter separator goes to String.split, so it is
    // read as a regular expression.
    if ( serializedCommandAndParameters.startsWith( commandNameAndSepatatorCommandParameters )
        && serializedCommandAndParameters.length()>commandNameAndSepatatorCommandParameters.length() )
    {
      final String serializedCommandParameters =
          serializedCommandAndParameters.substring(
              commandNameAndSepatatorCommandParameters.length() );
      commandParamsArray = serializedCommandParameters.split( Config.getInstance().getSeparatorOfParameters() );
    }

    return commandParamsArray;
  }


}
