/*
 * Holds the values of one aggregation step in one serializable object: raw identifiers such as
 * mode, command, form, section, page, entity and draft, the MODE and COMMAND enums derived from
 * the mode and command ids, and per-state data (page text, two form data models, a context map,
 * keyed message lists and an index tree). The AGGR_ string constants pair with the fields of the
 * same stem. MODE and COMMAND follow their ids only after setModeId, setCommId, setMODE or
 * setCOMMAND has run, so code that builds a State must call one of these before reading them.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo;

import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.business.IndexTree;
import it.csi.melograno.aggregatoreutil.util.DumpJBean;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Classe che mantiene tutti i dati correlati all'aggregazione.
 */
public class State implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String AGGR_STATE = "AGGR_state";
	
	public static final String MODEID_PARAMNAME = "AGGR_modeId";
	/**
	 * Unlike its neighbours, this name is taken from the label of Command.AGGR_commId, so it
	 * changes whenever that enum constant's label does.
	 */
	public static final String COMMID_PARAMNAME = Command.AGGR_commId.getLabel();
	public static final String FORMID_PARAMNAME = "AGGR_formId";
	public static final String FORMTYPE_PARAMNAME = "AGGR_formType";
	public static final String FORMDESC_PARAMNAME = "AGGR_formDesc";
	public static final String FORMPROG_PARAMNAME = "AGGR_formProg";
	public static final String FORMNAME_PARAMNAME = "AGGR_formName";
	public static final String FORMSTATE_PARAMNAME = "AGGR_formState";
	public static final String SECTID_PARAMNAME = "AGGR_sectId";
	public static final String SECTXP_PARAMNAME = "AGGR_sectXp";
	public static final String PAGEID_PARAMNAME = "AGGR_pageId";
	public static final String PAGEXP_PARAMNAME = "AGGR_pageXp";
	public static final String ENTITYKEY_PARAMNAME = "AGGR_entityKey";
	public static final String ENTITYVAL_PARAMNAME = "AGGR_entityVal";
	public static final String DRAFTSTR_PARAMNAME = "AGGR_draftStr";
	
	/**
	 * Raw values are stored exactly as passed; no setter parses or validates them.
	 */
	private String userId;
	private String userDesc;
	private String modeId;
	private String commId;
	private String formId;
	private String formType;
	private String formDesc;
	private Integer formProg;
	private String formName;
	private String formState; 
	private Integer sectId;
	private String sectXp;
	private Integer pageId;
	private String pageXp;
	private String entityKey;
	private String entityVal;
	private String draftStr;
	// valori derivati
	private OperationMode MODE;
	/**
	 * COMMAND, like MODE above it, only mirrors its id after a setter re-derives it; until then it
	 * stays NO_COMMAND even when commId was given to the constructor.
	 */
	private Command COMMAND;
	// dati del singolo stato
	private String page;
	/**
	 * Form data models and the index start null and are filled later through their setters;
	 * toString dumps a null one as "[null]".
	 */
	private DataModel formData;
	private DataModel formDataAdditional;
	/**
	 * Held by reference, not copied, so the caller and this state see the same entries.
	 */
	private TreeMap<String, Object> context;
	/**
	 * Maps a key to its message list; the constructor creates an empty HashMap so addMessage
	 * always finds a map unless setMessages is later given null.
	 */
	private Map<String, List<String>> messages;
	private IndexTree index;
	
	/**
	 * Stores every argument as given, then resets the derived and per-state data: MODE to
	 * UNDEFINED_MODE and COMMAND to NO_COMMAND whatever modeId and commId hold, page, form data
	 * and index to null, and a new empty message map.
	 */
	public State(String userId, String userDesc, String modeId, String commId, String formId, String formType, String formDesc, Integer formProg, String formName,String formState, Integer sectId, String sectXp, Integer pageId, String pageXp, String entityKey, String entityVal, String draftStr, TreeMap<String, Object> context) {
		this.userId = userId;
		this.userDesc = userDesc;
		this.modeId = modeId;
		this.commId = commId;
		this.formId = formId;
		this.formType = formType;
		this.formDesc = formDesc;
		this.formProg = formProg;
		this.formName = formName;
		this.formState = formState;
		this.sectId = sectId;
		this.sectXp = sectXp;
		this.pageId = pageId;
		this.pageXp = pageXp;
		this.entityKey = entityKey;
		this.entityVal = entityVal;
		this.draftStr = draftStr;
		MODE = OperationMode.UNDEFINED_MODE;
		COMMAND = Command.NO_COMMAND;
		page = null;
		formData = null;
		formDataAdditional = null;
		this.context = context;
		messages = new HashMap<String, List<String>>();
		index = null;
	}
	
	/**
	 * Makes a shallow copy: identifiers are taken from the source, and MODE, COMMAND and all
	 * per-state references are then assigned from it, so form data, context, messages and index
	 * objects are shared by both states; for example addMessage on the copy also shows in the
	 * original.
	 */
	public State(State state) {
		this(state.userId, state.userDesc, state.modeId, state.commId, state.formId, state.formType, state.formDesc, state.formProg, state.formName, state.formState,
				state.sectId, state.sectXp, state.pageId, state.pageXp, state.entityKey, state.entityVal, state.draftStr, state.context);
		// These assignments overwrite the defaults set by the delegated constructor; without them
		// the copy would fall back to UNDEFINED_MODE and NO_COMMAND.
		MODE = state.MODE;
		COMMAND = state.COMMAND;
		page = state.page;
		formData = state.formData;
		formDataAdditional = state.formDataAdditional;
		context = state.context;
		messages = state.messages; // bisogna vedere se mettere una clone o uno viene sempre creato e l'altro scartato
		index = state.index; // bisogna vedere se mettere una clone o uno viene sempre creato e l'altro scartato
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}
	
	public String getModeId() {
		return modeId;
	}

	/**
	 * Keeps MODE in step with modeId; changing modeId any other way leaves MODE as it was.
	 */
	public void setModeId(String modeId) {
		this.modeId = modeId;
		setMODE();
	}

	public String getCommId() {
		return commId;
	}

	/**
	 * Same pairing as setModeId: COMMAND is recomputed from the new commId.
	 */
	public void setCommId(String commId) {
		this.commId = commId;
		setCOMMAND();
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getFormDesc() {
		return formDesc;
	}

	public void setFormDesc(String formDesc) {
		this.formDesc = formDesc;
	}

	public Integer getFormProg() {
		return formProg;
	}

	public void setFormProg(Integer formProg) {
		this.formProg = formProg;
	}
	
	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	public String getFormState() {
		return formState;
	}
	public void setFormState(String formState) {
		this.formState = formState;
	}

	public Integer getSectId() {
		return sectId;
	}

	public void setSectId(Integer sectId) {
		this.sectId = sectId;
	}	
	
	public String getSectXp() {
		return sectXp;
	}

	public void setSectXp(String sectXp) {
		this.sectXp = sectXp;
	}

	public Integer getPageId() {
		return pageId;
	}

	public void setPageId(Integer pageId) {
		this.pageId = pageId;
	}
	
	public String getPageXp() {
		return pageXp;
	}

	public void setPageXp(String pageXp) {
		this.pageXp = pageXp;
	}

	public String getEntityKey() {
		return entityKey;
	}

	public void setEntityKey(String entityKey) {
		this.entityKey = entityKey;
	}

	public String getEntityVal() {
		return entityVal;
	}

	public void setEntityVal(String entityVal) {
		this.entityVal = entityVal;
	}

	public String getDraftStr() {
		return draftStr;
	}

	public void setDraftStr(String draftStr) {
		this.draftStr = draftStr;
	}
	
	public OperationMode getMODE() {
		return MODE;
	}

	/**
	 * Takes no argument: it re-derives MODE from the current modeId through
	 * OperationMode.getOperationMode.
	 */
	public void setMODE() {
		MODE = OperationMode.getOperationMode(modeId);
	}

	public Command getCOMMAND() {
		return COMMAND;
	}

	/**
	 * Re-derives COMMAND from the current commId through Command.getCommand.
	 */
	public void setCOMMAND() {
		COMMAND = Command.getCommand(commId);
	}	

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public DataModel getFormData() {
		return formData;
	}

	public void setFormData(DataModel formData) {
		this.formData = formData;
	}

	public DataModel getFormDataAdditional() {
		return formDataAdditional;
	}

	public void setFormDataAdditional(DataModel formDataAdditional) {
		this.formDataAdditional = formDataAdditional;
	}

	public TreeMap<String, Object> getContext() {
		return context;
	}

	public void setContext(TreeMap<String, Object> context) {
		this.context = context;
	}

	public Map<String, List<String>> getMessages() {
		return messages;
	}

	public void setMessages(Map<String, List<String>> messages) {
		this.messages = messages;
	}

	public IndexTree getIndex() {
		return index;
	}

	public void setIndex(IndexTree index) {
		this.index = index;
	}

	/**
	 * Each equalsX method compares one field with a value through Utils.areEquals, so two nulls
	 * match and null against a non-null value does not.
	 */
	public boolean equalsUserId(String arg) {
		return Utils.areEquals(userId, arg);
	}
	
	public boolean equalsUserDesc(String arg) {
		return Utils.areEquals(userDesc, arg);
	}
	
	public boolean equalsCommId(String arg) {
		return Utils.areEquals(commId, arg);
	}	
	
	public boolean equalsFormId(String arg) {
		return Utils.areEquals(formId, arg);
	}	
	
	public boolean equalsFormType(String arg) {
		return Utils.areEquals(formType, arg);
	}	

	public boolean equalsFormDesc(String arg) {
		return Utils.areEquals(formDesc, arg);
	}
	
	public boolean equalsFormProg(Integer arg) {
		return Utils.areEquals(formProg, arg);
	}

	public boolean equalsFormName(String arg) {
		return Utils.areEquals(formName, arg);
	}

	public boolean equalsFormState(String arg) {
		return Utils.areEquals(formState, arg);
	}

	public boolean equalsSectId(Integer arg) {
		return Utils.areEquals(sectId, arg);
	}

	public boolean equalsSectXp(String arg) {
		return Utils.areEquals(sectXp, arg);
	}

	public boolean equalsPageId(Integer arg) {
		return Utils.areEquals(pageId, arg);
	}
	
	public boolean equalsPageXp(String arg) {
		return Utils.areEquals(pageXp, arg);
	}
	
	public boolean equalsEntityKey(String arg) {
		return Utils.areEquals(entityKey, arg);
	}

	public boolean equalsEntityVal(String arg) {
		return Utils.areEquals(entityVal, arg);
	}
	
	public boolean equalsDraftStr(String arg) {
		return Utils.areEquals(draftStr, arg);
	}	
	
	/**
	 * Returns null, not an empty list, when nothing has been stored for the key.
	 */
	public List<String> getMessages(String key) {
		return messages.get(key);
	}
	
	/**
	 * Creates the list for a key on first use, then appends a message only if it is not already
	 * there by equals; adding "a", "b", "a" under one key leaves ["a", "b"].
	 */
	public void addMessage(String key, String message) {
		if (messages.get(key) == null)
			messages.put(key, new ArrayList<String>());
		List<String> messageList = messages.get(key);
		if (!messageList.contains(message))
			messageList.add(message);
	}
	
	/**
	 * Replaces any list already under the key with the caller's own list, held by reference and
	 * without the duplicate check that addMessage applies.
	 */
	public void addMessages(String key, List<String> messageList) {
		messages.put(key, messageList);
	}
	
	/**
	 * True as soon as any key is present, even when its list is empty, for example after
	 * addMessages(key, an empty list).
	 */
	public boolean existMessages() {
		return !messages.isEmpty();
	}
	
	/**
	 * Only a non-null, non-empty list under the key counts.
	 */
	public boolean existMessages(String key) {
		List<String> messages = getMessages(key);
		return (messages != null && !messages.isEmpty());
	}
	
	/**
	 * The default form is verbose, so nothing is truncated.
	 */
	@Override
	public String toString() { return toString(true); }
	
	/**
	 * Both form dumps are built before the string; DumpJBean never returns null, so the length
	 * calls need no null check. In the short form the page and both form dumps are cut to their
	 * first 100 characters plus "...", so a 250-character page shows as 100 characters and "...";
	 * context, messages and index are always dumped in full.
	 */
	public String toString(boolean isVerbose) {
		String formDataDump = DumpJBean.dump(formData, "\t");
		String formDataAdditionalDump = DumpJBean.dump(formDataAdditional, "\t");
		
		return  "userId:" + userId + " userDesc:" + userDesc + " modeId:" + modeId + 
				" commId:" + commId + " formId:" + formId + " formType:" + formType +
				" formDesc:" + formDesc + " formProg:" + formProg + " formName:" + formName + 
				" formState:" + formState +
				" sectId:" + sectId + " sectXp:" + sectXp + " pageId:" + pageId +
				" pageXp:" + pageXp + " entityKey:" + entityKey + " entityVal:" + entityVal +
				" draftStr:" + draftStr + 
				" MODE:" + MODE + " COMMAND:" + COMMAND + " page:" + (isVerbose ? page : 
					(page != null && page.length() > 100 ? page.substring(0, 100) + 
							"..." : page)) + " formData:" + (isVerbose ? formDataDump : 
								(formDataDump.length() > 100 ? formDataDump.substring(0, 100) + "..." : formDataDump)) + 
				" formDataAdditional:" + (isVerbose ? formDataAdditionalDump : 
					(formDataAdditionalDump.length() > 100 ? formDataAdditionalDump.substring(0, 100) + 
							"..." : formDataAdditionalDump)) + " context:" + DumpJBean.dump(context, "\t") + " messages:" + DumpJBean.dump(messages, "\t")
				+ " index:" + DumpJBean.dump(index, "\t");
	}
	
}
