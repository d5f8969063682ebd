/*
 * Holds the aggregator's configuration in one shared object. getInstance looks the object up by
 * bean name the first time, keeps it in a static field, and returns that same instance on later
 * calls; callers then read settings through its getters. Nearly every setting is a String, plus
 * one UserRetrivier, and the banner comments group them into parameter names, switches, directive
 * names, form and section state values, button texts and CSS classes, message keys and texts,
 * XHTML fragments and table labels. Values come in through the public setters. Fields with an
 * initializer keep that default until a setter replaces it; the others stay null. toString writes
 * the settings out as one line of name:value pairs.
 */
package it.csi.melograno.aggregatoreutil.util;

import it.csi.util.beanlocatorfactory.ServiceBeanLocator;

/**
 * Contenitore dei parametri di configurazione applicativa.
 */
public class Config {

    /**
     * Cache for the instance returned by getInstance. It starts null and is filled on the first
     * successful lookup. After that, a setter called on the returned object changes what every
     * later getInstance caller sees, because they all receive this same reference. Config has no
     * declared constructor, so Java gives it a public no-argument one; an object built with new is
     * separate from this cached instance and is not seen by getInstance.
     */
    private static Config configInstance ;
    /**
     * Returns the shared configuration by lazy lookup. The first call asks ServiceBeanLocator for
     * the bean registered under Consts.CONFIG_SPRINGBEANID and stores it. Later calls skip the
     * lookup and return the stored reference. Example: call one finds the field null, looks the
     * bean up and caches it as object A; call two finds A already stored and returns A without a
     * lookup.
     */
    public static Config getInstance(){
        // The lookup runs only while the cached field is null. If the locator ever returns null,
        // nothing is cached, so the next call looks the bean up again instead of keeping a null
        // result.
        if(configInstance ==null){
            // The located bean is cast to Config. If the name resolves to an object of another
            // type, the cast throws ClassCastException and configInstance stays null, so a later
            // call tries again.
            configInstance=(Config)ServiceBeanLocator.getBeanByName(Consts.CONFIG_SPRINGBEANID);
        }
        // The reference returned here is the live shared object, not a copy, so any setter called
        // on it is seen by every other caller.
        return configInstance ;
    }




    // NOMI E VALORI DELLE DIRETTIVE/PARAMETRI SPECIALI CHE PILOTANO IL COMPORTAMENTO DELL'AGGREGATORE ----------------

    private static final String DIRECTIVE_HIDEALLPAGEBUTTONS                  = "AGGR_hideAllPageButtons";
    /**
     * These private constants and the one on the line above are the default names of the special
     * directives. Their only use in this class is to seed the matching directive instance fields
     * below, and a setter can replace those per instance. Code that needs the current names should
     * use the directive getters, because these constants are private and can differ from a
     * configured value.
     */
    private static final String DIRECTIVE_HIDEBUTTON_MENU_PAGE                = "AGGR_hideButton_MENU_PAGE";
    private static final String DIRECTIVE_HIDEBUTTON_RESET_PAGE               = "AGGR_hideButton_RESET_PAGE";
    private static final String DIRECTIVE_HIDEBUTTON_RESTORE_PAGE             = "AGGR_hideButton_RESTORE_PAGE";
    private static final String DIRECTIVE_HIDEBUTTON_SAVE_PAGE                = "AGGR_hideButton_SAVE_PAGE";
    private static final String DIRECTIVE_SETPARAMFOR_RESTORE_PAGE            = "AGGR_setParamFor_RESTORE_PAGE";
    private static final String DIRECTIVE_SUBMITFORMONCHANGEPAGETABS          = "AGGR_submitFormOnChangePageTabs";
    /**
     * Default for buttonName_customCommand_assignmentOperator, a single colon. It is copied into
     * that instance field at construction, so changing it affects only objects created afterwards.
     * A configured operator replaces the field value, not this constant.
     */
    private static final String BUTTONNAME_CUSTOMCOMMAND_ASSIGNMENTOPERATOR   = ":";
    

	/**
	 * This separator is declared apart from the other settings and has its getter and setter right
	 * after it. It has no default and is null until setSeparatorOfParameters is called. toString
	 * still lists it second, after loggerName.
	 */
	private String separatorOfParameters;
	
	/**
	 * Returns the separator exactly as set, or null if it was never set. Nothing here checks that
	 * it is non-empty or differs from sepatatorCommandParameters.
	 */
	public String getSeparatorOfParameters() {
		return separatorOfParameters;
	}
	/**
	 * Stores the value as given, with no trimming or validation; null is accepted.
	 */
	public void setSeparatorOfParameters(String separatorOfParameters) {
		this.separatorOfParameters = separatorOfParameters;
	}
	
	/**
	 * None of the fields declared from here to the directive block has an initializer, so each is
	 * null until its setter runs. Callers that read one before configuration has filled it get
	 * null. Inside toString, such a field appears as the text null.
	 */
	private String loggerName;
	/**
	 * The field name is spelled sepatatorCommandParameters, and the getter and setter use the same
	 * spelling. Bean-style property binding matches on that exact name, so renaming any one of the
	 * three alone would break the link between them.
	 */
	private String sepatatorCommandParameters;
    /**
     * Holds one name string, returned by getContextAttrname. It is stored as a plain String with
     * no default.
     */
    private String contextAttrname;
    /**
     * The only field here whose type is not String. toString calls toString() on it directly
     * rather than passing it to append, so toString throws NullPointerException when this field is
     * still null. It must be set before the configuration is printed.
     */
    private UserRetrivier userRetrivier;
    /**
     * This and the following *Paramname fields each store one name string for their callers. None
     * has a default, and nothing in this class checks that they are distinct or non-empty. Two
     * fields set to the same string would be stored without complaint.
     */
    private String userIdParamname;
    private String userDescParamname;
    private String commIdParamname;
    private String formIdParamname;
    private String formTypeParamname;
    private String formDescParamname;
    private String formProgParamname;
    private String formNameParamname;
    private String formStateParamname;
    private String sectIdParamname;
    private String sectXpParamname;
    private String pageIdParamname;
    private String pageXpParamname;
    private String entityKeyParamname;
    private String entityValParamname;
    private String draftStrParamname;
    /**
     * Location strings. None is validated or normalized here, so a trailing slash or its absence
     * is kept exactly as configured. Callers that join these with paths must handle that
     * themselves.
     */
    private String staticResourcesUrl;
    private String urlpath;
    private String homeUrl;
    private String homeUrlXp;
    private String printAction;
    /**
     * Switch-like settings such as compatibilityIE8, useRulesEngine, the hide* and show* options
     * and verboseActive are held as Strings, not booleans. This class never parses them. How a
     * value like true, Y or 1 is read depends on the code that calls the getters, and a value left
     * unset reads as null.
     */
    private String compatibilityIE8;
    private String useRulesEngine;
    private String hideOperationLabels;
    private String hideDisabledPages;
    private String enableReadOnlyAccess;
    /**
     * Prefix, suffix and separator strings, plus the hideFilename* switches that follow. Like the
     * other switches, the hide flags are stored unparsed as Strings.
     */
    private String filenamePrefix;
    private String filenameSuffix;
    private String filenameSeparator;
    private String hideFilenameFormId;
    private String hideFilenameFormNum;
    private String hideFilenameFormProg;
    private String hideFilenameUserId;
    private String hideFilenameUserDesc;
    /**
     * The next three switches are named after validation boxes at three levels: info, warn and
     * error. The show* lists after them follow the same info, warn and error split, with and
     * without the validation prefix, which matches the structure of the message keys further down.
     */
    private String hideValidationInfoBox;
	private String hideValidationWarnBox;
    private String hideValidationErrorBox;
    private String showValidationInfoList;
	private String showValidationWarnList;
    private String showValidationErrorList;
    private String showInfoList;
	private String showWarnList;
    private String showErrorList;
    private String showFieldErrorMap;
    /**
     * verboseActive, backAfterSave and the two alternative back URLs have no defaults. A caller
     * that reads them before configuration gets null, not an empty string.
     */
    private String verboseActive;
    private String backAfterSave;
    /**
     * Two separate alternative back URLs, one per origin: menu and page. They are stored
     * independently, so setting one leaves the other unchanged.
     */
    private String altBackUrlFromMenu;
    private String altBackUrlFromPage;


    /**
     * The directive names start as copies of the private constants above, so an object that is
     * never configured still reports the default names; for example,
     * getDirectiveHideAllPageButtons returns "AGGR_hideAllPageButtons". A setter replaces only
     * this instance's value and leaves the constant unchanged.
     */
    private String directiveHideAllPageButtons = DIRECTIVE_HIDEALLPAGEBUTTONS;
    private String directiveHideButton_MENU_PAGE = DIRECTIVE_HIDEBUTTON_MENU_PAGE;
    private String directiveHideButton_RESET_PAGE = DIRECTIVE_HIDEBUTTON_RESET_PAGE;
    private String directiveHideButton_RESTORE_PAGE = DIRECTIVE_HIDEBUTTON_RESTORE_PAGE;
    private String directiveHideButton_SAVE_PAGE = DIRECTIVE_HIDEBUTTON_SAVE_PAGE;
    private String directiveSetParamFor_RESTORE_PAGE = DIRECTIVE_SETPARAMFOR_RESTORE_PAGE;
    /**
     * The directive block ends here. The seven directive fields pair one-to-one with the seven
     * constants above, and each has its own getter and setter further down.
     */
    private String directiveSubmitFormOnChangePageTabs = DIRECTIVE_SUBMITFORMONCHANGEPAGETABS;



    // VALORI DEI CAMPI STATO DEL FORM E DELLE SEZIONI ----------------------------------------------------------------

    private String formStateValue_unverified ;
    /**
     * This field, with the one above it and those below, holds the state values for a form:
     * unverified, verified OK, OW or KO, frozen and closed, six in total. None has a default. Code
     * that compares a stored state with these values gets null for any state that was never
     * configured.
     */
    private String formStateValue_verifiedOK ;
    private String formStateValue_verifiedOW ;
    private String formStateValue_verifiedKO ;
    private String formStateValue_frozen ;
    private String formStateValue_closed ;

    /**
     * Section state values, three in total: uncompiled, in progress and terminated. The three
     * xhtml_sectStateLabel_* fields further down pair with them by suffix. Both sets start null
     * and are filled separately.
     */
    private String sectStateValue_uncompiled ;
    private String sectStateValue_inProgress ;
    private String sectStateValue_terminated ;



    // TESTI E CLASSI RELATIVE AI PULSANTI ----------------------------------------------------------------------------


    // Grafico dei pulsanti
    private String alertIcon;

    /**
     * Icons exist only for four actions: read-write access, read-only access, delete and print.
     * The shared alertIcon declared just above is separate from them. The other actions in the
     * lists below have labels, titles and classes but no icon field.
     */
    private String buttonIcon_accessRWForm;
    private String buttonIcon_accessROForm;
    private String buttonIcon_deleteForm;
    private String buttonIcon_printForm;
    /**
     * Button labels for twenty actions. The title, div class, span class and button class lists
     * below use the same twenty suffixes in the same order, so adding an action means adding a
     * field to all five lists, plus getters, setters and toString entries.
     */
    private String buttonLabel_insertForm;
    private String buttonLabel_accessRWForm;
    private String buttonLabel_accessROForm;
    private String buttonLabel_deleteForm;
    private String buttonLabel_deleteFormOK;
    private String buttonLabel_deleteFormKO;
    private String buttonLabel_verifyFormTODO;
    private String buttonLabel_verifyFormOK;
    private String buttonLabel_verifyFormOW;
    private String buttonLabel_verifyFormKO;
    private String buttonLabel_printForm;
    private String buttonLabel_accessPage;
    private String buttonLabel_resetPage;
    private String buttonLabel_restorePage;
    private String buttonLabel_savePage;
    private String buttonLabel_homePage;
    private String buttonLabel_listPage;
    private String buttonLabel_menuPage;
    private String buttonLabel_backFromMenu;
    private String buttonLabel_backFromPage;

    /**
     * Button titles for the same twenty actions as the labels, each with no default.
     */
    private String buttonTitle_insertForm;
    private String buttonTitle_accessRWForm;
    private String buttonTitle_accessROForm;
    private String buttonTitle_deleteForm;
    private String buttonTitle_deleteFormOK;
    private String buttonTitle_deleteFormKO;
    private String buttonTitle_verifyFormTODO;
    private String buttonTitle_verifyFormOK;
    private String buttonTitle_verifyFormOW;
    private String buttonTitle_verifyFormKO;
    private String buttonTitle_printForm;
    private String buttonTitle_accessPage;
    private String buttonTitle_resetPage;
    private String buttonTitle_restorePage;
    private String buttonTitle_savePage;
    private String buttonTitle_homePage;
    private String buttonTitle_listPage;
    private String buttonTitle_menuPage;
    private String buttonTitle_backFromMenu;
    private String buttonTitle_backFromPage;

    /**
     * CSS classes for the div around each of the twenty buttons. They are stored as plain strings,
     * so a value with several space-separated class names is kept as one string.
     */
    private String class_div_insertForm;
    private String class_div_accessRWForm;
    private String class_div_accessROForm;
    private String class_div_deleteForm;
    private String class_div_deleteFormOK;
    private String class_div_deleteFormKO;
    private String class_div_verifyFormTODO;
    private String class_div_verifyFormOK;
    private String class_div_verifyFormOW;
    private String class_div_verifyFormKO;
    private String class_div_printForm;
    private String class_div_accessPage;
    private String class_div_resetPage;
    private String class_div_restorePage;
    private String class_div_savePage;
    private String class_div_homePage;
    private String class_div_listPage;
    private String class_div_menuPage;
    private String class_div_backFromMenu;
    private String class_div_backFromPage;

    /**
     * CSS classes for the span inside each of the twenty buttons, matching the div list by suffix.
     */
    private String class_span_insertForm;
    private String class_span_accessRWForm;
    private String class_span_accessROForm;
    private String class_span_deleteForm;
    private String class_span_deleteFormOK;
    private String class_span_deleteFormKO;
    private String class_span_verifyFormTODO;
    private String class_span_verifyFormOK;
    private String class_span_verifyFormOW;
    private String class_span_verifyFormKO;
    private String class_span_printForm;
    private String class_span_accessPage;
    private String class_span_resetPage;
    private String class_span_restorePage;
    private String class_span_savePage;
    private String class_span_homePage;
    private String class_span_listPage;
    private String class_span_menuPage;
    private String class_span_backFromMenu;
    private String class_span_backFromPage;

    /**
     * CSS classes for the button element of each of the twenty actions. This list is separate from
     * the general class_button field in the table and page block near the end.
     */
    private String class_button_insertForm;
    private String class_button_accessRWForm;
    private String class_button_accessROForm;
    private String class_button_deleteForm;
    private String class_button_deleteFormOK;
    private String class_button_deleteFormKO;
    private String class_button_verifyFormTODO;
    private String class_button_verifyFormOK;
    private String class_button_verifyFormOW;
    private String class_button_verifyFormKO;
    private String class_button_printForm;
    private String class_button_accessPage;
    private String class_button_resetPage;
    private String class_button_restorePage;
    private String class_button_savePage;
    private String class_button_homePage;
    private String class_button_listPage;
    private String class_button_menuPage;
    private String class_button_backFromMenu;
    private String class_button_backFromPage;

    /**
     * Name used for the custom command button. It has no default, unlike the assignment operator
     * below, which starts as a colon.
     */
    private String buttonName_customCommand;
    /**
     * Starts as the colon from BUTTONNAME_CUSTOMCOMMAND_ASSIGNMENTOPERATOR. A configured value
     * replaces it, and no check here prevents an empty or multi-character operator.
     */
    private String buttonName_customCommand_assignmentOperator = BUTTONNAME_CUSTOMCOMMAND_ASSIGNMENTOPERATOR ;




    // MESSAGGI -------------------------------------------------------------------------------------------------------


    // Chiavi dei messaggi
    private String messageKey_validationInfo = "AGGR_messageValidationInfo";
    /**
     * The six message keys, starting on the line above, have default values with the AGGR_ prefix
     * that the directive names use. There are three validation keys and three plain keys, each
     * split into info, warn and error.
     */
    private String messageKey_validationWarn = "AGGR_messageValidationWarn";
    private String messageKey_validationError = "AGGR_messageValidationError";
    private String messageKey_info = "AGGR_messageInfo";
    private String messageKey_warn = "AGGR_messageWarn";
    private String messageKey_error = "AGGR_messageError";


    // Valori default
    private String text_fieldsMandatoryNote = "I campi contrassegnati con l'asterisco (*) sono obbligatori.";
    /**
     * Default user-facing texts, written in Italian, begin on the line above. They are used until
     * a setter replaces them, so a deployment that configures nothing still shows these texts.
     */
    private String message_formListIsEmpty = "Non ci sono form istanziati.";
    private String message_typeListIsEmpty = "Non ci sono form istanziabili.";
    private String message_formTypeRequired = "Selezionare una tipologia.";
    private String message_formNameRequired = "Campo obbligatorio.";
    private String message_askConfirmForFormDeletion = "Si conferma la cancellazione del form?";
    private String message_validationSuccess = "Validazione complessiva effettuata con successo.";
    /**
     * Last of the default texts, the save-success message. Callers get this literal until
     * setMessage_saveSuccess is called.
     */
    private String message_saveSuccess = "Salvataggio effettuato.";

    // Classi CSS
    private String class_div_mandatoryNote;
    /**
     * CSS classes for message containers. They have no defaults, unlike the message keys and
     * texts. The unique-box classes sit beside per-level classes for validation messages and plain
     * messages, plus classes for field messages and the confirm box.
     */
    private String class_div_messageValidationUniqueBox;
    private String class_div_messageValidationInfo;
    private String class_div_messageValidationWarn;
    private String class_div_messageValidationError;
    private String class_div_messageUniqueBox;
    private String class_div_messageInfo;
    private String class_div_messageWarn;
    private String class_div_messageError;
    private String class_div_messageField;
    private String class_div_confirm;



    /**
     * Header and footer fragments start as empty strings rather than null. When one is appended to
     * a StringBuilder or joined with +, it adds no characters, whereas an unset null field would
     * add the four characters null.
     */
    private String xhtml_messageHeader_validationInfo = "" ;
    private String xhtml_messageFooter_validationInfo = "" ;
    private String xhtml_messageHeader_validationWarn = "" ;
    private String xhtml_messageFooter_validationWarn = "" ;
    private String xhtml_messageHeader_validationError = "" ;
    private String xhtml_messageFooter_validationError = "" ;
    private String xhtml_messageHeader_info = "";
    private String xhtml_messageFooter_info = "";
    private String xhtml_messageHeader_warn = "";
    private String xhtml_messageFooter_warn = "";
    private String xhtml_messageHeader_error = "";
    private String xhtml_messageFooter_error = "";
    /**
     * The field footer defaults to an empty string, while the header two lines down has real
     * markup. Unlike the other header and footer pairs, field messages start with visible header
     * text.
     */
    private String xhtml_messageFooter_field = "";
    /**
     * The only header with a non-empty default. It holds XHTML markup: a bold warning, a br tag
     * and a second sentence. The two parts are joined with + into one constant string, and each
     * part ends with a newline.
     */
    private String xhtml_messageHeader_field = "<b>ATTENZIONE!</b> Alcuni campi risultano errati.<br/>\n" +
            "Correggere o completare i dati contrassegnati prima di proseguire.\n";
    /**
     * The confirm header and footer default to empty strings, like the info, warn and error pairs.
     */
    private String xhtml_messageHeader_conf = "";
    private String xhtml_messageFooter_conf = "";




    // ETICHETTE E TESTI VARI -----------------------------------------------------------------------------------------

    private String xhtml_titleLabel_listPage = "<h3>Riepilogo</h3>";
    /**
     * Title labels are stored as ready-made XHTML with h3 or h4 tags, so a configured replacement
     * must include its own tags if the heading level is to be kept. This line's default is the
     * title for assigning a form directly; the line above holds the list-page title.
     */
    private String xhtml_titleLabel_assignForm = "<h3>Modifica form diretta</h3>";
    private String xhtml_titleLabel_insertForm = "<h3>Inserimento form</h3>";
    private String xhtml_titleLabel_accessRWForm = "<h3>Modifica form</h3>";
    private String xhtml_titleLabel_accessROForm = "<h3>Lettura form</h3>";
    private String xhtml_titleLabel_deleteForm = "<h3>Elimina form</h3>";
    private String xhtml_titleLabel_printForm = "<h3>Stampa form</h3>";
    /**
     * The last three titles use h4, while the page-level ones above use h3, which makes them
     * subheadings within a page.
     */
    private String xhtml_titleLabel_instantiatedForms = "<h4>Form compilati</h4>";
    private String xhtml_titleLabel_instantiableForms = "<h4>Tipologie di form disponibili</h4>";
    /**
     * The default uses the HTML entity &ugrave; instead of the accented character. It displays
     * correctly only when the string is emitted as markup and not escaped.
     */
    private String xhtml_titleLabel_mainMenu = "<h4>Men&ugrave; principale</h4>";

    /**
     * Section state labels, with no defaults. They pair with the sectStateValue_* fields by
     * suffix, and each is returned as stored, including any markup.
     */
    private String xhtml_sectStateLabel_uncompiled;
    private String xhtml_sectStateLabel_inProgress;
    private String xhtml_sectStateLabel_terminated;



    // ETICHETTE DELLE TABELLE ----------------------------------------------------------------------------------------

    private String thLabel_instantiatedForm_id = "Id";
    /**
     * Column header texts for the table of forms already created. They have defaults in Italian.
     * The id label is on the line above, and the operations label is the last of this group.
     */
    private String thLabel_instantiatedForm_type = "Tipologia";
    private String thLabel_instantiatedForm_name = "Nome istanza";
    private String thLabel_instantiatedForm_lastUpdate = "Ultima modifica";
    private String thLabel_instantiatedForm_state = "Stato";
    private String thLabel_instantiatedForm_operations = "Operazioni";

    /**
     * Column header texts for the table of form types that can be created. The validity columns
     * are labeled "Valido da" and "Valido a", meaning valid from and valid to.
     */
    private String thLabel_instantiableForm_id = "Id";
    private String thLabel_instantiableForm_type = "Tipologia form";
    private String thLabel_instantiableForm_desc = "Descrizione";
    private String thLabel_instantiableForm_validFrom = "Valido da";
    private String thLabel_instantiableForm_validTo = "Valido a";

    /**
     * The default label ends with (*), the asterisk that text_fieldsMandatoryNote explains. If
     * either text is changed, the two should be kept consistent.
     */
    private String thLabel_text_newFormInstanceName = "Nome nuova istanza del form (*):";
    /**
     * A label for the main menu's state column, separate from thLabel_instantiatedForm_state even
     * though both default to "Stato".
     */
    private String thLabel_mainMenu_state = "Stato";


    // CLASSI CSS DI TABELLE, PAGINE E CONTENITORI --------------------------------------------------------------------

    private String class_table_header;
    /**
     * CSS classes for tables, pages, the bar, the menu, tabs and buttons. Like the other class
     * fields, they have no defaults and return null until set.
     */
    private String class_table_data;
    private String class_th_nosort;
    private String class_tr_even;
    private String class_div_page;
    private String class_div_barContainer;
    private String class_ul_barContainer;
    private String class_li_barDisabled;
    private String class_div_menuContainer;
    private String class_div_tabContainer;
    private String class_ul_tabContainer;
    private String class_li_tabActive;
    private String class_li_tabNoActive;
    private String class_span_tabActive;
    private String class_div_buttonsContainer;
    private String class_div_button;
    /**
     * class_button is a single shared button class, separate from the twenty per-action
     * class_button_* fields above.
     */
    private String class_button;
    private String class_span_alert;




    // GETTERS AND SETTERS --------------------------------------------------------------------------------------------

    public String getLoggerName() {
        // From here on, the getters return the stored reference unchanged and the setters store
        // the argument unchanged. None of them copies, trims or checks its value. Reading a field
        // before its setter has run gives its initializer value if it has one, or null otherwise.
        return loggerName;
    }
    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    /**
     * The accessor name keeps the sepatator spelling of its field. Bean-style lookup derives the
     * property name sepatatorCommandParameters from getter and setter, so a renamed accessor would
     * no longer match an existing configuration entry.
     */
    public String getSepatatorCommandParameters() {
        return sepatatorCommandParameters;
    }
    public void setSepatatorCommandParameters(String sepatatorCommandParameters) {
        this.sepatatorCommandParameters = sepatatorCommandParameters;
    }

    public String getContextAttrname() {
        return contextAttrname;
    }
    public void setContextAttrname(String contextAttrname) {
        this.contextAttrname = contextAttrname;
    }

    /**
     * Returns the UserRetrivier object itself, not a copy, so a caller that changes it changes the
     * object held by the shared configuration.
     */
    public UserRetrivier getUserRetrivier() {
        return userRetrivier;
    }
    /**
     * Accepts null. Leaving this null makes toString fail, because toString dereferences this
     * field.
     */
    public void setUserRetrivier(UserRetrivier userRetrivier) {
        this.userRetrivier = userRetrivier;
    }

    public String getUserIdParamname() {
        return userIdParamname;
    }
    public void setUserIdParamname(String userIdParamname) {
        this.userIdParamname = userIdParamname;
    }

    public String getUserDescParamname() {
        return userDescParamname;
    }
    public void setUserDescParamname(String userDescParamname) {
        this.userDescParamname = userDescParamname;
    }

    public String getCommIdParamname() {
        return commIdParamname;
    }
    public void setCommIdParamname(String commIdParamname) {
        this.commIdParamname = commIdParamname;
    }

    public String getFormIdParamname() {
        return formIdParamname;
    }
    public void setFormIdParamname(String formIdParamname) {
        this.formIdParamname = formIdParamname;
    }

    public String getFormTypeParamname() {
        return formTypeParamname;
    }
    public void setFormTypeParamname(String formTypeParamname) {
        this.formTypeParamname = formTypeParamname;
    }

    public String getFormDescParamname() {
        return formDescParamname;
    }
    public void setFormDescParamname(String formDescParamname) {
        this.formDescParamname = formDescParamname;
    }

    public String getFormProgParamname() {
        return formProgParamname;
    }
    public void setFormProgParamname(String formProgParamname) {
        this.formProgParamname = formProgParamname;
    }

    public String getFormNameParamname() {
        return formNameParamname;
    }
    public void setFormNameParamname(String formNameParamname) {
        this.formNameParamname = formNameParamname;
    }

    public String getFormStateParamname() {
        return formStateParamname;
    }
    public void setFormStateParamname(String formStateParamname) {
        this.formStateParamname = formStateParamname;
    }

    public String getSectIdParamname() {
        return sectIdParamname;
    }
    public void setSectIdParamname(String sectIdParamname) {
        this.sectIdParamname = sectIdParamname;
    }

    public String getSectXpParamname() {
        return sectXpParamname;
    }
    public void setSectXpParamname(String sectXpParamname) {
        this.sectXpParamname = sectXpParamname;
    }

    public String getPageIdParamname() {
        return pageIdParamname;
    }
    public void setPageIdParamname(String pageIdParamname) {
        this.pageIdParamname = pageIdParamname;
    }

    public String getPageXpParamname() {
        return pageXpParamname;
    }
    public void setPageXpParamname(String pageXpParamname) {
        this.pageXpParamname = pageXpParamname;
    }

    public String getEntityKeyParamname() {
        return entityKeyParamname;
    }
    public void setEntityKeyParamname(String entityKeyParamname) {
        this.entityKeyParamname = entityKeyParamname;
    }

    public String getEntityValParamname() {
        return entityValParamname;
    }
    public void setEntityValParamname(String entityValParamname) {
        this.entityValParamname = entityValParamname;
    }

    public String getDraftStrParamname() {
        return draftStrParamname;
    }
    public void setDraftStrParamname(String draftStrParamname) {
        this.draftStrParamname = draftStrParamname;
    }

    public String getStaticResourcesUrl() {
        return staticResourcesUrl;
    }
    public void setStaticResourcesUrl(String staticResourcesUrl) {
        this.staticResourcesUrl = staticResourcesUrl;
    }

    /**
     * urlpath is returned exactly as configured. Whether it starts or ends with a slash depends
     * only on the configured value.
     */
    public String getUrlpath() {
        return urlpath;
    }
    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }

    public String getHomeUrl() {
        return homeUrl;
    }
    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getHomeUrlXp() {
        return homeUrlXp;
    }
    public void setHomeUrlXp(String homeUrlXp) {
        this.homeUrlXp = homeUrlXp;
    }

    public String getPrintAction() {
        return printAction;
    }
    public void setPrintAction(String printAction) {
        this.printAction = printAction;
    }

    /**
     * Returns the raw switch string. No comparison to true or false happens here, so each caller
     * decides which values enable the option.
     */
    public String getCompatibilityIE8() {
        return compatibilityIE8;
    }
    public void setCompatibilityIE8(String compatibilityIE8) {
        this.compatibilityIE8 = compatibilityIE8;
    }

    /**
     * Returns the rules-engine switch unparsed, or null when unset.
     */
    public String getUseRulesEngine() {
        return useRulesEngine;
    }
    public void setUseRulesEngine(String useRulesEngine) {
        this.useRulesEngine = useRulesEngine;
    }

    /**
     * Returns the read-only-access switch string. As with the other switches, this class gives
     * null and empty values no special meaning.
     */
    public String getEnableReadOnlyAccess() {
        return enableReadOnlyAccess;
    }
    public void setEnableReadOnlyAccess(String enableReadOnlyAccess) {
        this.enableReadOnlyAccess = enableReadOnlyAccess;
    }

    /**
     * The filename getters, from here through getHideFilenameUserDesc, return their pieces
     * separately. This class does not join prefix, separator and suffix.
     */
    public String getFilenamePrefix() {
        return filenamePrefix;
    }
    public void setFilenamePrefix(String filenamePrefix) {
        this.filenamePrefix = filenamePrefix;
    }

    public String getFilenameSuffix() {
        return filenameSuffix;
    }
    public void setFilenameSuffix(String filenameSuffix) {
        this.filenameSuffix = filenameSuffix;
    }

    public String getFilenameSeparator() {
        return filenameSeparator;
    }
    public void setFilenameSeparator(String filenameSeparator) {
        this.filenameSeparator = filenameSeparator;
    }

    public String getHideFilenameFormId() {
        return hideFilenameFormId;
    }
    public void setHideFilenameFormId(String hideFilenameFormId) {
        this.hideFilenameFormId = hideFilenameFormId;
    }

    public String getHideFilenameFormNum() {
        return hideFilenameFormNum;
    }
    public void setHideFilenameFormNum(String hideFilenameFormNum) {
        this.hideFilenameFormNum = hideFilenameFormNum;
    }

    public String getHideFilenameFormProg() {
        return hideFilenameFormProg;
    }
    public void setHideFilenameFormProg(String hideFilenameFormProg) {
        this.hideFilenameFormProg = hideFilenameFormProg;
    }

    public String getHideFilenameUserId() {
        return hideFilenameUserId;
    }
    public void setHideFilenameUserId(String hideFilenameUserId) {
        this.hideFilenameUserId = hideFilenameUserId;
    }

    public String getHideFilenameUserDesc() {
        return hideFilenameUserDesc;
    }
    public void setHideFilenameUserDesc(String hideFilenameUserDesc) {
        this.hideFilenameUserDesc = hideFilenameUserDesc;
    }

    /**
     * The accessors below do not follow field declaration order. For example, hideOperationLabels
     * is declared before enableReadOnlyAccess but its accessors come after the filename ones.
     * Searching by name is more reliable here than reading in order.
     */
    public String getHideOperationLabels() {
        return hideOperationLabels;
    }
    public void setHideOperationLabels(String hideOperationLabels) {
        this.hideOperationLabels = hideOperationLabels;
    }

    public String getHideDisabledPages() {
        return hideDisabledPages;
    }
    public void setHideDisabledPages(String hideDisabledPages) {
        this.hideDisabledPages = hideDisabledPages;
    }

    /**
     * Returns the validation info-box switch unchanged. The warn and error variants follow with
     * the same behavior.
     */
    public String getHideValidationInfoBox() {
        return hideValidationInfoBox;
    }
    public void setHideValidationInfoBox(String hideValidationInfoBox) {
        this.hideValidationInfoBox = hideValidationInfoBox;
    }

    public String getHideValidationWarnBox() {
		return hideValidationWarnBox;
	}
	public void setHideValidationWarnBox(String hideValidationWarnBox) {
		this.hideValidationWarnBox = hideValidationWarnBox;
	}
	
	public String getHideValidationErrorBox() {
        return hideValidationErrorBox;
    }
    public void setHideValidationErrorBox(String hideValidationErrorBox) {
        this.hideValidationErrorBox = hideValidationErrorBox;
    }

    public String getShowValidationInfoList() {
        return showValidationInfoList;
    }
    public void setShowValidationInfoList(String showValidationInfoList) {
        this.showValidationInfoList = showValidationInfoList;
    }

    public String getShowValidationWarnList() {
		return showValidationWarnList;
	}
	public void setShowValidationWarnList(String showValidationWarnList) {
		this.showValidationWarnList = showValidationWarnList;
	}
	
	public String getShowValidationErrorList() {
        return showValidationErrorList;
    }
    public void setShowValidationErrorList(String showValidationErrorList) {
        this.showValidationErrorList = showValidationErrorList;
    }

    public String getShowInfoList() {
        return showInfoList;
    }
    public void setShowInfoList(String showInfoList) {
        this.showInfoList = showInfoList;
    }

    public String getShowWarnList() {
		return showWarnList;
	}
	public void setShowWarnList(String showWarnList) {
		this.showWarnList = showWarnList;
	}
	
	public String getShowErrorList() {
        return showErrorList;
    }
    public void setShowErrorList(String showErrorList) {
        this.showErrorList = showErrorList;
    }

    public String getShowFieldErrorMap() {
        return showFieldErrorMap;
    }
    public void setShowFieldErrorMap(String showFieldErrorMap) {
        this.showFieldErrorMap = showFieldErrorMap;
    }

    /**
     * Returns the verbose switch string unchanged, or null when unset.
     */
    public String getVerboseActive() {
        return verboseActive;
    }
    public void setVerboseActive(String verboseActive) {
        this.verboseActive = verboseActive;
    }

    public String getBackAfterSave() {
        return backAfterSave;
    }
    public void setBackAfterSave(String backAfterSave) {
        this.backAfterSave = backAfterSave;
    }

    public String getAltBackUrlFromMenu() {
        return altBackUrlFromMenu;
    }
    public void setAltBackUrlFromMenu(String altBackUrlFromMenu) {
        this.altBackUrlFromMenu = altBackUrlFromMenu;
    }

    public String getAltBackUrlFromPage() {
        return altBackUrlFromPage;
    }
    public void setAltBackUrlFromPage(String altBackUrlFromPage) {
        this.altBackUrlFromPage = altBackUrlFromPage;
    }


    /**
     * Returns the current name of the hide-all-buttons directive. Without a setter call this is
     * "AGGR_hideAllPageButtons", taken from the private constant.
     */
    public String getDirectiveHideAllPageButtons() {
        return directiveHideAllPageButtons;
    }
    /**
     * Replaces the directive name on this instance only. Because getInstance returns a shared
     * object, the new name is seen by every caller of that shared instance from then on.
     */
    public void setDirectiveHideAllPageButtons(String directiveHideAllPageButtons) {
        this.directiveHideAllPageButtons = directiveHideAllPageButtons;
    }

    public String getDirectiveHideButton_MENU_PAGE() {
        return directiveHideButton_MENU_PAGE;
    }
    public void setDirectiveHideButton_MENU_PAGE(String directiveHideButton_MENU_PAGE) {
        this.directiveHideButton_MENU_PAGE = directiveHideButton_MENU_PAGE;
    }

    public String getDirectiveHideButton_RESET_PAGE() {
        return directiveHideButton_RESET_PAGE;
    }
    public void setDirectiveHideButton_RESET_PAGE(String directiveHideButton_RESET_PAGE) {
        this.directiveHideButton_RESET_PAGE = directiveHideButton_RESET_PAGE;
    }

    public String getDirectiveHideButton_RESTORE_PAGE() {
        return directiveHideButton_RESTORE_PAGE;
    }
    public void setDirectiveHideButton_RESTORE_PAGE(String directiveHideButton_RESTORE_PAGE) {
        this.directiveHideButton_RESTORE_PAGE = directiveHideButton_RESTORE_PAGE;
    }

    public String getDirectiveHideButton_SAVE_PAGE() {
        return directiveHideButton_SAVE_PAGE;
    }
    public void setDirectiveHideButton_SAVE_PAGE(String directiveHideButton_SAVE_PAGE) {
        this.directiveHideButton_SAVE_PAGE = directiveHideButton_SAVE_PAGE;
    }

    /**
     * Returns the name of the directive that sets a parameter for restoring a page. Its default is
     * "AGGR_setParamFor_RESTORE_PAGE".
     */
    public String getDirectiveSetParamFor_RESTORE_PAGE() {
        return directiveSetParamFor_RESTORE_PAGE;
    }
    public void setDirectiveSetParamFor_RESTORE_PAGE(String directiveSetParamFor_RESTORE_PAGE) {
        this.directiveSetParamFor_RESTORE_PAGE = directiveSetParamFor_RESTORE_PAGE;
    }

    /**
     * Returns the name of the directive for submitting the form when page tabs change. Its default
     * is "AGGR_submitFormOnChangePageTabs".
     */
    public String getDirectiveSubmitFormOnChangePageTabs() {
        return directiveSubmitFormOnChangePageTabs;
    }
    public void setDirectiveSubmitFormOnChangePageTabs(String directiveSubmitFormOnChangePageTabs) {
        this.directiveSubmitFormOnChangePageTabs = directiveSubmitFormOnChangePageTabs;
    }


    /**
     * The form state getters return the configured strings. With no configuration, each returns
     * null, so comparing two unset states with equals on a null receiver would throw.
     */
    public String getFormStateValue_unverified() {
        return formStateValue_unverified;
    }
    public void setFormStateValue_unverified(String formStateValue_unverified) {
        this.formStateValue_unverified = formStateValue_unverified;
    }

    public String getFormStateValue_verifiedOK() {
        return formStateValue_verifiedOK;
    }
    public void setFormStateValue_verifiedOK(String formStateValue_verifiedOK) {
        this.formStateValue_verifiedOK = formStateValue_verifiedOK;
    }

    /**
     * The OW verified state sits between OK and KO. Its accessors are indented with tabs, unlike
     * most of the file, but they work the same way as the others.
     */
    public String getFormStateValue_verifiedOW() {
		return formStateValue_verifiedOW;
	}
	public void setFormStateValue_verifiedOW(String formStateValue_verifiedOW) {
		this.formStateValue_verifiedOW = formStateValue_verifiedOW;
	}
	
	public String getFormStateValue_verifiedKO() {
        return formStateValue_verifiedKO;
    }
    public void setFormStateValue_verifiedKO(String formStateValue_verifiedKO) {
        this.formStateValue_verifiedKO = formStateValue_verifiedKO;
    }

    public String getFormStateValue_frozen() {
        return formStateValue_frozen;
    }
    public void setFormStateValue_frozen(String formStateValue_frozen) {
        this.formStateValue_frozen = formStateValue_frozen;
    }

    public String getFormStateValue_closed() {
        return formStateValue_closed;
    }
    public void setFormStateValue_closed(String formStateValue_closed) {
        this.formStateValue_closed = formStateValue_closed;
    }

    /**
     * Section state getters, returning the configured values or null.
     */
    public String getSectStateValue_uncompiled() {
        return sectStateValue_uncompiled;
    }
    public void setSectStateValue_uncompiled(String sectStateValue_uncompiled) {
        this.sectStateValue_uncompiled = sectStateValue_uncompiled;
    }

    public String getSectStateValue_inProgress() {
        return sectStateValue_inProgress;
    }
    public void setSectStateValue_inProgress(String sectStateValue_inProgress) {
        this.sectStateValue_inProgress = sectStateValue_inProgress;
    }

    public String getSectStateValue_terminated() {
        return sectStateValue_terminated;
    }
    public void setSectStateValue_terminated(String sectStateValue_terminated) {
        this.sectStateValue_terminated = sectStateValue_terminated;
    }


    /**
     * Returns the alert icon string, which is separate from the four per-action icons below.
     */
    public String getAlertIcon() {
        return alertIcon;
    }
    public void setAlertIcon(String alertIcon) {
        this.alertIcon = alertIcon;
    }

    /**
     * Read-write access icon. Only four actions have icon accessors, from here through
     * getButtonIcon_printForm.
     */
    public String getButtonIcon_accessRWForm() {
        return buttonIcon_accessRWForm;
    }
    public void setButtonIcon_accessRWForm(String buttonIcon_accessRWForm) {
        this.buttonIcon_accessRWForm = buttonIcon_accessRWForm;
    }

    public String getButtonIcon_accessROForm() {
        return buttonIcon_accessROForm;
    }
    public void setButtonIcon_accessROForm(String buttonIcon_accessROForm) {
        this.buttonIcon_accessROForm = buttonIcon_accessROForm;
    }

    public String getButtonIcon_deleteForm() {
        return buttonIcon_deleteForm;
    }
    public void setButtonIcon_deleteForm(String buttonIcon_deleteForm) {
        this.buttonIcon_deleteForm = buttonIcon_deleteForm;
    }

    public String getButtonIcon_printForm() {
        return buttonIcon_printForm;
    }
    public void setButtonIcon_printForm(String buttonIcon_printForm) {
        this.buttonIcon_printForm = buttonIcon_printForm;
    }


    /**
     * The label accessors below follow the same order as the twenty label fields. Each has no
     * default, so a label that is never configured reads as null.
     */
    public String getButtonLabel_insertForm() {
        return buttonLabel_insertForm;
    }
    public void setButtonLabel_insertForm(String buttonLabel_insertForm) {
        this.buttonLabel_insertForm = buttonLabel_insertForm;
    }

    public String getButtonLabel_accessRWForm() {
        return buttonLabel_accessRWForm;
    }
    public void setButtonLabel_accessRWForm(String buttonLabel_accessRWForm) {
        this.buttonLabel_accessRWForm = buttonLabel_accessRWForm;
    }

    public String getButtonLabel_accessROForm() {
        return buttonLabel_accessROForm;
    }
    public void setButtonLabel_accessROForm(String buttonLabel_accessROForm) {
        this.buttonLabel_accessROForm = buttonLabel_accessROForm;
    }

    public String getButtonLabel_deleteForm() {
        return buttonLabel_deleteForm;
    }
    public void setButtonLabel_deleteForm(String buttonLabel_deleteForm) {
        this.buttonLabel_deleteForm = buttonLabel_deleteForm;
    }

    public String getButtonLabel_deleteFormOK() {
        return buttonLabel_deleteFormOK;
    }
    public void setButtonLabel_deleteFormOK(String buttonLabel_deleteFormOK) {
        this.buttonLabel_deleteFormOK = buttonLabel_deleteFormOK;
    }

    public String getButtonLabel_deleteFormKO() {
        return buttonLabel_deleteFormKO;
    }
    public void setButtonLabel_deleteFormKO(String buttonLabel_deleteFormKO) {
        this.buttonLabel_deleteFormKO = buttonLabel_deleteFormKO;
    }

    public String getButtonLabel_verifyFormTODO() {
        return buttonLabel_verifyFormTODO;
    }
    public void setButtonLabel_verifyFormTODO(String buttonLabel_verifyFormTODO) {
        this.buttonLabel_verifyFormTODO = buttonLabel_verifyFormTODO;
    }

    public String getButtonLabel_verifyFormOK() {
        return buttonLabel_verifyFormOK;
    }
    public void setButtonLabel_verifyFormOK(String buttonLabel_verifyFormOK) {
        this.buttonLabel_verifyFormOK = buttonLabel_verifyFormOK;
    }

    /**
     * Accessors for the OW verify label, placed between OK and KO, the same as in the field list.
     */
    public String getButtonLabel_verifyFormOW() {
		return buttonLabel_verifyFormOW;
	}
	public void setButtonLabel_verifyFormOW(String buttonLabel_verifyFormOW) {
		this.buttonLabel_verifyFormOW = buttonLabel_verifyFormOW;
	}
	
	public String getButtonLabel_verifyFormKO() {
        return buttonLabel_verifyFormKO;
    }
    public void setButtonLabel_verifyFormKO(String buttonLabel_verifyFormKO) {
        this.buttonLabel_verifyFormKO = buttonLabel_verifyFormKO;
    }

    public String getButtonLabel_printForm() {
        return buttonLabel_printForm;
    }
    public void setButtonLabel_printForm(String buttonLabel_printForm) {
        this.buttonLabel_printForm = buttonLabel_printForm;
    }

    public String getButtonLabel_accessPage() {
        return buttonLabel_accessPage;
    }
    public void setButtonLabel_accessPage(String buttonLabel_accessPage) {
        this.buttonLabel_accessPage = buttonLabel_accessPage;
    }

    public String getButtonLabel_resetPage() {
        return buttonLabel_resetPage;
    }
    public void setButtonLabel_resetPage(String buttonLabel_resetPage) {
        this.buttonLabel_resetPage = buttonLabel_resetPage;
    }

    public String getButtonLabel_restorePage() {
        return buttonLabel_restorePage;
    }
    public void setButtonLabel_restorePage(String buttonLabel_restorePage) {
        this.buttonLabel_restorePage = buttonLabel_restorePage;
    }

    public String getButtonLabel_savePage() {
        return buttonLabel_savePage;
    }
    public void setButtonLabel_savePage(String buttonLabel_savePage) {
        this.buttonLabel_savePage = buttonLabel_savePage;
    }

    public String getButtonLabel_homePage() {
        return buttonLabel_homePage;
    }
    public void setButtonLabel_homePage(String buttonLabel_homePage) {
        this.buttonLabel_homePage = buttonLabel_homePage;
    }

    public String getButtonLabel_listPage() {
        return buttonLabel_listPage;
    }
    public void setButtonLabel_listPage(String buttonLabel_listPage) {
        this.buttonLabel_listPage = buttonLabel_listPage;
    }

    public String getButtonLabel_menuPage() {
        return buttonLabel_menuPage;
    }
    public void setButtonLabel_menuPage(String buttonLabel_menuPage) {
        this.buttonLabel_menuPage = buttonLabel_menuPage;
    }

    public String getButtonLabel_backFromMenu() {
        return buttonLabel_backFromMenu;
    }
    public void setButtonLabel_backFromMenu(String buttonLabel_backFromMenu) {
        this.buttonLabel_backFromMenu = buttonLabel_backFromMenu;
    }

    public String getButtonLabel_backFromPage() {
        return buttonLabel_backFromPage;
    }
    public void setButtonLabel_backFromPage(String buttonLabel_backFromPage) {
        this.buttonLabel_backFromPage = buttonLabel_backFromPage;
    }


    /**
     * The title accessors follow the same twenty-action order as the labels.
     */
    public String getButtonTitle_insertForm() {
        return buttonTitle_insertForm;
    }
    public void setButtonTitle_insertForm(String buttonTitle_insertForm) {
        this.buttonTitle_insertForm = buttonTitle_insertForm;
    }

    public String getButtonTitle_accessRWForm() {
        return buttonTitle_accessRWForm;
    }
    public void setButtonTitle_accessRWForm(String buttonTitle_accessRWForm) {
        this.buttonTitle_accessRWForm = buttonTitle_accessRWForm;
    }

    public String getButtonTitle_accessROForm() {
        return buttonTitle_accessROForm;
    }
    public void setButtonTitle_accessROForm(String buttonTitle_accessROForm) {
        this.buttonTitle_accessROForm = buttonTitle_accessROForm;
    }

    public String getButtonTitle_deleteForm() {
        return buttonTitle_deleteForm;
    }
    public void setButtonTitle_deleteForm(String buttonTitle_deleteForm) {
        this.buttonTitle_deleteForm = buttonTitle_deleteForm;
    }

    public String getButtonTitle_deleteFormOK() {
        return buttonTitle_deleteFormOK;
    }
    public void setButtonTitle_deleteFormOK(String buttonTitle_deleteFormOK) {
        this.buttonTitle_deleteFormOK = buttonTitle_deleteFormOK;
    }

    public String getButtonTitle_deleteFormKO() {
        return buttonTitle_deleteFormKO;
    }
    public void setButtonTitle_deleteFormKO(String buttonTitle_deleteFormKO) {
        this.buttonTitle_deleteFormKO = buttonTitle_deleteFormKO;
    }

    public String getButtonTitle_verifyFormTODO() {
        return buttonTitle_verifyFormTODO;
    }
    public void setButtonTitle_verifyFormTODO(String buttonTitle_verifyFormTODO) {
        this.buttonTitle_verifyFormTODO = buttonTitle_verifyFormTODO;
    }

    public String getButtonTitle_verifyFormOK() {
        return buttonTitle_verifyFormOK;
    }
    public void setButtonTitle_verifyFormOK(String buttonTitle_verifyFormOK) {
        this.buttonTitle_verifyFormOK = buttonTitle_verifyFormOK;
    }

    public String getButtonTitle_verifyFormOW() {
		return buttonTitle_verifyFormOW;
	}
	public void setButtonTitle_verifyFormOW(String buttonTitle_verifyFormOW) {
		this.buttonTitle_verifyFormOW = buttonTitle_verifyFormOW;
	}

	public String getButtonTitle_verifyFormKO() {
        return buttonTitle_verifyFormKO;
    }
    public void setButtonTitle_verifyFormKO(String buttonTitle_verifyFormKO) {
        this.buttonTitle_verifyFormKO = buttonTitle_verifyFormKO;
    }

    public String getButtonTitle_printForm() {
        return buttonTitle_printForm;
    }
    public void setButtonTitle_printForm(String buttonTitle_printForm) {
        this.buttonTitle_printForm = buttonTitle_printForm;
    }

    public String getButtonTitle_accessPage() {
        return buttonTitle_accessPage;
    }
    public void setButtonTitle_accessPage(String buttonTitle_accessPage) {
        this.buttonTitle_accessPage = buttonTitle_accessPage;
    }

    public String getButtonTitle_resetPage() {
        return buttonTitle_resetPage;
    }
    public void setButtonTitle_resetPage(String buttonTitle_resetPage) {
        this.buttonTitle_resetPage = buttonTitle_resetPage;
    }

    public String getButtonTitle_restorePage() {
        return buttonTitle_restorePage;
    }
    public void setButtonTitle_restorePage(String buttonTitle_restorePage) {
        this.buttonTitle_restorePage = buttonTitle_restorePage;
    }

    public String getButtonTitle_savePage() {
        return buttonTitle_savePage;
    }
    public void setButtonTitle_savePage(String buttonTitle_savePage) {
        this.buttonTitle_savePage = buttonTitle_savePage;
    }

    public String getButtonTitle_homePage() {
        return buttonTitle_homePage;
    }
    public void setButtonTitle_homePage(String buttonTitle_homePage) {
        this.buttonTitle_homePage = buttonTitle_homePage;
    }

    public String getButtonTitle_listPage() {
        return buttonTitle_listPage;
    }
    public void setButtonTitle_listPage(String buttonTitle_listPage) {
        this.buttonTitle_listPage = buttonTitle_listPage;
    }

    public String getButtonTitle_menuPage() {
        return buttonTitle_menuPage;
    }
    public void setButtonTitle_menuPage(String buttonTitle_menuPage) {
        this.buttonTitle_menuPage = buttonTitle_menuPage;
    }

    public String getButtonTitle_backFromMenu() {
        return buttonTitle_backFromMenu;
    }
    public void setButtonTitle_backFromMenu(String buttonTitle_backFromMenu) {
        this.buttonTitle_backFromMenu = buttonTitle_backFromMenu;
    }

    public String getButtonTitle_backFromPage() {
        return buttonTitle_backFromPage;
    }
    public void setButtonTitle_backFromPage(String buttonTitle_backFromPage) {
        this.buttonTitle_backFromPage = buttonTitle_backFromPage;
    }


    /**
     * The div-class accessors follow the same order for the twenty actions.
     */
    public String getClass_div_insertForm() {
        return class_div_insertForm;
    }
    public void setClass_div_insertForm(String class_div_insertForm) {
        this.class_div_insertForm = class_div_insertForm;
    }

    public String getClass_div_accessRWForm() {
        return class_div_accessRWForm;
    }
    public void setClass_div_accessRWForm(String class_div_accessRWForm) {
        this.class_div_accessRWForm = class_div_accessRWForm;
    }

    public String getClass_div_accessROForm() {
        return class_div_accessROForm;
    }
    public void setClass_div_accessROForm(String class_div_accessROForm) {
        this.class_div_accessROForm = class_div_accessROForm;
    }

    public String getClass_div_deleteForm() {
        return class_div_deleteForm;
    }
    public void setClass_div_deleteForm(String class_div_deleteForm) {
        this.class_div_deleteForm = class_div_deleteForm;
    }

    public String getClass_div_deleteFormOK() {
        return class_div_deleteFormOK;
    }
    public void setClass_div_deleteFormOK(String class_div_deleteFormOK) {
        this.class_div_deleteFormOK = class_div_deleteFormOK;
    }

    public String getClass_div_deleteFormKO() {
        return class_div_deleteFormKO;
    }
    public void setClass_div_deleteFormKO(String class_div_deleteFormKO) {
        this.class_div_deleteFormKO = class_div_deleteFormKO;
    }

    public String getClass_div_verifyFormTODO() {
        return class_div_verifyFormTODO;
    }
    public void setClass_div_verifyFormTODO(String class_div_verifyFormTODO) {
        this.class_div_verifyFormTODO = class_div_verifyFormTODO;
    }

    public String getClass_div_verifyFormOK() {
        return class_div_verifyFormOK;
    }
    public void setClass_div_verifyFormOK(String class_div_verifyFormOK) {
        this.class_div_verifyFormOK = class_div_verifyFormOK;
    }

    public String getClass_div_verifyFormOW() {
		return class_div_verifyFormOW;
	}
	public void setClass_div_verifyFormOW(String class_div_verifyFormOW) {
		this.class_div_verifyFormOW = class_div_verifyFormOW;
	}
	
	public String getClass_div_verifyFormKO() {
        return class_div_verifyFormKO;
    }
    public void setClass_div_verifyFormKO(String class_div_verifyFormKO) {
        this.class_div_verifyFormKO = class_div_verifyFormKO;
    }

    public String getClass_div_printForm() {
        return class_div_printForm;
    }
    public void setClass_div_printForm(String class_div_printForm) {
        this.class_div_printForm = class_div_printForm;
    }

    public String getClass_div_accessPage() {
        return class_div_accessPage;
    }
    public void setClass_div_accessPage(String class_div_accessPage) {
        this.class_div_accessPage = class_div_accessPage;
    }

    public String getClass_div_resetPage() {
        return class_div_resetPage;
    }
    public void setClass_div_resetPage(String class_div_resetPage) {
        this.class_div_resetPage = class_div_resetPage;
    }

    public String getClass_div_restorePage() {
        return class_div_restorePage;
    }
    public void setClass_div_restorePage(String class_div_restorePage) {
        this.class_div_restorePage = class_div_restorePage;
    }

    public String getClass_div_savePage() {
        return class_div_savePage;
    }
    public void setClass_div_savePage(String class_div_savePage) {
        this.class_div_savePage = class_div_savePage;
    }

    public String getClass_div_homePage() {
        return class_div_homePage;
    }
    public void setClass_div_homePage(String class_div_homePage) {
        this.class_div_homePage = class_div_homePage;
    }

    public String getClass_div_listPage() {
        return class_div_listPage;
    }
    public void setClass_div_listPage(String class_div_listPage) {
        this.class_div_listPage = class_div_listPage;
    }

    public String getClass_div_menuPage() {
        return class_div_menuPage;
    }
    public void setClass_div_menuPage(String class_div_menuPage) {
        this.class_div_menuPage = class_div_menuPage;
    }

    public String getClass_div_backFromMenu() {
        return class_div_backFromMenu;
    }
    public void setClass_div_backFromMenu(String class_div_backFromMenu) {
        this.class_div_backFromMenu = class_div_backFromMenu;
    }

    public String getClass_div_backFromPage() {
        return class_div_backFromPage;
    }
    public void setClass_div_backFromPage(String class_div_backFromPage) {
        this.class_div_backFromPage = class_div_backFromPage;
    }


    /**
     * The span-class accessors follow the same twenty-action order.
     */
    public String getClass_span_insertForm() {
        return class_span_insertForm;
    }
    public void setClass_span_insertForm(String class_span_insertForm) {
        this.class_span_insertForm = class_span_insertForm;
    }

    public String getClass_span_accessRWForm() {
        return class_span_accessRWForm;
    }
    public void setClass_span_accessRWForm(String class_span_accessRWForm) {
        this.class_span_accessRWForm = class_span_accessRWForm;
    }

    public String getClass_span_accessROForm() {
        return class_span_accessROForm;
    }
    public void setClass_span_accessROForm(String class_span_accessROForm) {
        this.class_span_accessROForm = class_span_accessROForm;
    }

    public String getClass_span_deleteForm() {
        return class_span_deleteForm;
    }
    public void setClass_span_deleteForm(String class_span_deleteForm) {
        this.class_span_deleteForm = class_span_deleteForm;
    }

    public String getClass_span_deleteFormOK() {
        return class_span_deleteFormOK;
    }
    public void setClass_span_deleteFormOK(String class_span_deleteFormOK) {
        this.class_span_deleteFormOK = class_span_deleteFormOK;
    }

    public String getClass_span_deleteFormKO() {
        return class_span_deleteFormKO;
    }
    public void setClass_span_deleteFormKO(String class_span_deleteFormKO) {
        this.class_span_deleteFormKO = class_span_deleteFormKO;
    }

    public String getClass_span_verifyFormTODO() {
        return class_span_verifyFormTODO;
    }
    public void setClass_span_verifyFormTODO(String class_span_verifyFormTODO) {
        this.class_span_verifyFormTODO = class_span_verifyFormTODO;
    }

    public String getClass_span_verifyFormOK() {
        return class_span_verifyFormOK;
    }
    public void setClass_span_verifyFormOK(String class_span_verifyFormOK) {
        this.class_span_verifyFormOK = class_span_verifyFormOK;
    }

    public String getClass_span_verifyFormOW() {
		return class_span_verifyFormOW;
	}
    
	public void setClass_span_verifyFormOW(String class_span_verifyFormOW) {
		this.class_span_verifyFormOW = class_span_verifyFormOW;
	}
	
	public String getClass_span_verifyFormKO() {
        return class_span_verifyFormKO;
    }
    public void setClass_span_verifyFormKO(String class_span_verifyFormKO) {
        this.class_span_verifyFormKO = class_span_verifyFormKO;
    }

    public String getClass_span_printForm() {
        return class_span_printForm;
    }
    public void setClass_span_printForm(String class_span_printForm) {
        this.class_span_printForm = class_span_printForm;
    }

    public String getClass_span_accessPage() {
        return class_span_accessPage;
    }
    public void setClass_span_accessPage(String class_span_accessPage) {
        this.class_span_accessPage = class_span_accessPage;
    }

    public String getClass_span_resetPage() {
        return class_span_resetPage;
    }
    public void setClass_span_resetPage(String class_span_resetPage) {
        this.class_span_resetPage = class_span_resetPage;
    }

    public String getClass_span_restorePage() {
        return class_span_restorePage;
    }
    public void setClass_span_restorePage(String class_span_restorePage) {
        this.class_span_restorePage = class_span_restorePage;
    }

    public String getClass_span_savePage() {
        return class_span_savePage;
    }
    public void setClass_span_savePage(String class_span_savePage) {
        this.class_span_savePage = class_span_savePage;
    }

    public String getClass_span_homePage() {
        return class_span_homePage;
    }
    public void setClass_span_homePage(String class_span_homePage) {
        this.class_span_homePage = class_span_homePage;
    }

    public String getClass_span_listPage() {
        return class_span_listPage;
    }
    public void setClass_span_listPage(String class_span_listPage) {
        this.class_span_listPage = class_span_listPage;
    }

    public String getClass_span_menuPage() {
        return class_span_menuPage;
    }
    public void setClass_span_menuPage(String class_span_menuPage) {
        this.class_span_menuPage = class_span_menuPage;
    }

    public String getClass_span_backFromMenu() {
        return class_span_backFromMenu;
    }
    public void setClass_span_backFromMenu(String class_span_backFromMenu) {
        this.class_span_backFromMenu = class_span_backFromMenu;
    }

    public String getClass_span_backFromPage() {
        return class_span_backFromPage;
    }
    public void setClass_span_backFromPage(String class_span_backFromPage) {
        this.class_span_backFromPage = class_span_backFromPage;
    }


    /**
     * The button-class accessors follow the same twenty-action order.
     */
    public String getClass_button_insertForm() {
        return class_button_insertForm;
    }
    public void setClass_button_insertForm(String class_button_insertForm) {
        this.class_button_insertForm = class_button_insertForm;
    }

    public String getClass_button_accessRWForm() {
        return class_button_accessRWForm;
    }
    public void setClass_button_accessRWForm(String class_button_accessRWForm) {
        this.class_button_accessRWForm = class_button_accessRWForm;
    }

    public String getClass_button_accessROForm() {
        return class_button_accessROForm;
    }
    public void setClass_button_accessROForm(String class_button_accessROForm) {
        this.class_button_accessROForm = class_button_accessROForm;
    }

    public String getClass_button_deleteForm() {
        return class_button_deleteForm;
    }
    public void setClass_button_deleteForm(String class_button_deleteForm) {
        this.class_button_deleteForm = class_button_deleteForm;
    }

    public String getClass_button_deleteFormOK() {
        return class_button_deleteFormOK;
    }
    public void setClass_button_deleteFormOK(String class_button_deleteFormOK) {
        this.class_button_deleteFormOK = class_button_deleteFormOK;
    }

    public String getClass_button_deleteFormKO() {
        return class_button_deleteFormKO;
    }
    public void setClass_button_deleteFormKO(String class_button_deleteFormKO) {
        this.class_button_deleteFormKO = class_button_deleteFormKO;
    }

    public String getClass_button_verifyFormTODO() {
        return class_button_verifyFormTODO;
    }
    public void setClass_button_verifyFormTODO(String class_button_verifyFormTODO) {
        this.class_button_verifyFormTODO = class_button_verifyFormTODO;
    }

    public String getClass_button_verifyFormOK() {
        return class_button_verifyFormOK;
    }
    public void setClass_button_verifyFormOK(String class_button_verifyFormOK) {
        this.class_button_verifyFormOK = class_button_verifyFormOK;
    }

    public String getClass_button_verifyFormOW() {
		return class_button_verifyFormOW;
	}
    
	public void setClass_button_verifyFormOW(String class_button_verifyFormOW) {
		this.class_button_verifyFormOW = class_button_verifyFormOW;
	}
	
	public String getClass_button_verifyFormKO() {
        return class_button_verifyFormKO;
    }
    public void setClass_button_verifyFormKO(String class_button_verifyFormKO) {
        this.class_button_verifyFormKO = class_button_verifyFormKO;
    }

    public String getClass_button_printForm() {
        return class_button_printForm;
    }
    public void setClass_button_printForm(String class_button_printForm) {
        this.class_button_printForm = class_button_printForm;
    }

    public String getClass_button_accessPage() {
        return class_button_accessPage;
    }
    public void setClass_button_accessPage(String class_button_accessPage) {
        this.class_button_accessPage = class_button_accessPage;
    }

    public String getClass_button_resetPage() {
        return class_button_resetPage;
    }
    public void setClass_button_resetPage(String class_button_resetPage) {
        this.class_button_resetPage = class_button_resetPage;
    }

    public String getClass_button_restorePage() {
        return class_button_restorePage;
    }
    public void setClass_button_restorePage(String class_button_restorePage) {
        this.class_button_restorePage = class_button_restorePage;
    }

    public String getClass_button_savePage() {
        return class_button_savePage;
    }
    public void setClass_button_savePage(String class_button_savePage) {
        this.class_button_savePage = class_button_savePage;
    }

    public String getClass_button_homePage() {
        return class_button_homePage;
    }
    public void setClass_button_homePage(String class_button_homePage) {
        this.class_button_homePage = class_button_homePage;
    }

    public String getClass_button_listPage() {
        return class_button_listPage;
    }
    public void setClass_button_listPage(String class_button_listPage) {
        this.class_button_listPage = class_button_listPage;
    }

    public String getClass_button_menuPage() {
        return class_button_menuPage;
    }
    public void setClass_button_menuPage(String class_button_menuPage) {
        this.class_button_menuPage = class_button_menuPage;
    }

    public String getClass_button_backFromMenu() {
        return class_button_backFromMenu;
    }
    public void setClass_button_backFromMenu(String class_button_backFromMenu) {
        this.class_button_backFromMenu = class_button_backFromMenu;
    }

    public String getClass_button_backFromPage() {
        return class_button_backFromPage;
    }
    public void setClass_button_backFromPage(String class_button_backFromPage) {
        this.class_button_backFromPage = class_button_backFromPage;
    }

    /**
     * Returns the custom command button name, null until configured.
     */
    public String getButtonName_customCommand() {
        return buttonName_customCommand;
    }
    public void setButtonName_customCommand(String buttonName_customCommand) {
        this.buttonName_customCommand = buttonName_customCommand;
    }

    /**
     * Returns the assignment operator, which is a colon unless a setter has replaced it.
     */
    public String getButtonName_customCommand_assignmentOperator() {
        return buttonName_customCommand_assignmentOperator;
    }
    /**
     * Replaces the operator on this instance. The private constant keeps its colon and is not
     * consulted again after construction.
     */
    public void setButtonName_customCommand_assignmentOperator(String buttonName_customCommand_assignmentOperator) {
        this.buttonName_customCommand_assignmentOperator = buttonName_customCommand_assignmentOperator;
    }


    /**
     * Message key getters return the AGGR_-prefixed defaults unless they are overridden.
     */
    public String getMessageKey_validationInfo() {
        return messageKey_validationInfo;
    }
    public void setMessageKey_validationInfo(String messageKey_validationInfo) {
        this.messageKey_validationInfo = messageKey_validationInfo;
    }

    public String getMessageKey_validationWarn() {
		return messageKey_validationWarn;
	}
	public void setMessageKey_validationWarn(String messageKey_validationWarn) {
		this.messageKey_validationWarn = messageKey_validationWarn;
	}
	
	public String getMessageKey_validationError() {
        return messageKey_validationError;
    }
    public void setMessageKey_validationError(String messageKey_validationError) {
        this.messageKey_validationError = messageKey_validationError;
    }

    public String getMessageKey_info() {
        return messageKey_info;
    }
    public void setMessageKey_info(String messageKey_info) {
        this.messageKey_info = messageKey_info;
    }

    public String getMessageKey_warn() {
		return messageKey_warn;
	}
	public void setMessageKey_warn(String messageKey_warn) {
		this.messageKey_warn = messageKey_warn;
	}
	
	public String getMessageKey_error() {
        return messageKey_error;
    }
    public void setMessageKey_error(String messageKey_error) {
        this.messageKey_error = messageKey_error;
    }

    /**
     * Returns the mandatory-fields note, which by default is the Italian sentence about fields
     * marked with an asterisk.
     */
    public String getText_fieldsMandatoryNote() {
        return text_fieldsMandatoryNote;
    }
    public void setText_fieldsMandatoryNote(String text_fieldsMandatoryNote) {
        this.text_fieldsMandatoryNote = text_fieldsMandatoryNote;
    }

    /**
     * The message getters below return the Italian defaults until a setter replaces them.
     */
    public String getMessage_formListIsEmpty() {
        return message_formListIsEmpty;
    }
    public void setMessage_formListIsEmpty(String message_formListIsEmpty) {
        this.message_formListIsEmpty = message_formListIsEmpty;
    }

    public String getMessage_typeListIsEmpty() {
        return message_typeListIsEmpty;
    }
    public void setMessage_typeListIsEmpty(String message_typeListIsEmpty) {
        this.message_typeListIsEmpty = message_typeListIsEmpty;
    }

    public String getMessage_formTypeRequired() {
        return message_formTypeRequired;
    }
    public void setMessage_formTypeRequired(String message_formTypeRequired) {
        this.message_formTypeRequired = message_formTypeRequired;
    }

    public String getMessage_formNameRequired() {
        return message_formNameRequired;
    }
    public void setMessage_formNameRequired(String message_formNameRequired) {
        this.message_formNameRequired = message_formNameRequired;
    }

    /**
     * Returns the text asking for confirmation before a form is deleted. Its default is a question
     * in Italian.
     */
    public String getMessage_askConfirmForFormDeletion() {
        return message_askConfirmForFormDeletion;
    }
    public void setMessage_askConfirmForFormDeletion(String message_askConfirmForFormDeletion) {
        this.message_askConfirmForFormDeletion = message_askConfirmForFormDeletion;
    }

    public String getMessage_validationSuccess() {
        return message_validationSuccess;
    }
    public void setMessage_validationSuccess(String message_validationSuccess) {
        this.message_validationSuccess = message_validationSuccess;
    }

    public String getMessage_saveSuccess() {
        return message_saveSuccess;
    }
    public void setMessage_saveSuccess(String message_saveSuccess) {
        this.message_saveSuccess = message_saveSuccess;
    }

    /**
     * Returns the CSS class for the mandatory-note container, null until set.
     */
    public String getClass_div_mandatoryNote() {
        return class_div_mandatoryNote;
    }
    public void setClass_div_mandatoryNote(String class_div_mandatoryNote) {
        this.class_div_mandatoryNote = class_div_mandatoryNote;
    }

    /**
     * Returns the class for the single validation message box, separate from the per-level
     * validation classes.
     */
    public String getClass_div_messageValidationUniqueBox() {
        return class_div_messageValidationUniqueBox;
    }
    public void setClass_div_messageValidationUniqueBox(String class_div_messageValidationUniqueBox) {
        this.class_div_messageValidationUniqueBox = class_div_messageValidationUniqueBox;
    }
    /**
     * This setter comes before its getter, which is further down next to getClass_div_messageInfo.
     * Both still work on the same class_div_messageValidationInfo field.
     */
    public void setClass_div_messageValidationInfo(String class_div_messageValidationInfo) {
        this.class_div_messageValidationInfo = class_div_messageValidationInfo;
    }
    public String getClass_div_messageValidationWarn() {
		return class_div_messageValidationWarn;
	}
	public void setClass_div_messageValidationWarn(String class_div_messageValidationWarn) {
		this.class_div_messageValidationWarn = class_div_messageValidationWarn;
	}
	public String getClass_div_messageValidationError() {
        return class_div_messageValidationError;
    }
    public void setClass_div_messageValidationError(String class_div_messageValidationError) {
        this.class_div_messageValidationError = class_div_messageValidationError;
    }
    /**
     * Returns the class for the single plain-message box, the counterpart of the validation unique
     * box above.
     */
    public String getClass_div_messageUniqueBox() {
        return class_div_messageUniqueBox;
    }
    public void setClass_div_messageUniqueBox(String class_div_messageUniqueBox) {
        this.class_div_messageUniqueBox = class_div_messageUniqueBox;
    }

    /**
     * Getter for class_div_messageValidationInfo, placed apart from its setter; it returns the
     * same field that setter writes.
     */
    public String getClass_div_messageValidationInfo() {
        return class_div_messageValidationInfo;
    }
    public String getClass_div_messageInfo() {
        return class_div_messageInfo;
    }
    public void setClass_div_messageInfo(String class_div_messageInfo) {
        this.class_div_messageInfo = class_div_messageInfo;
    }

    public String getClass_div_messageWarn() {
		return class_div_messageWarn;
	}
	public void setClass_div_messageWarn(String class_div_messageWarn) {
		this.class_div_messageWarn = class_div_messageWarn;
	}
	
	public String getClass_div_messageError() {
        return class_div_messageError;
    }
    public void setClass_div_messageError(String class_div_messageError) {
        this.class_div_messageError = class_div_messageError;
    }

    public String getClass_div_messageField() {
        return class_div_messageField;
    }
    public void setClass_div_messageField(String class_div_messageField) {
        this.class_div_messageField = class_div_messageField;
    }

    public String getClass_div_confirm() {
        return class_div_confirm;
    }
    public void setClass_div_confirm(String class_div_confirm) {
        this.class_div_confirm = class_div_confirm;
    }

    /**
     * The XHTML header and footer getters return an empty string by default, not null, so they can
     * be concatenated without a null check while unconfigured.
     */
    public String getXhtml_messageHeader_validationInfo() {
        return xhtml_messageHeader_validationInfo;
    }
    public void setXhtml_messageHeader_validationInfo(String xhtml_messageHeader_validationInfo) {
        this.xhtml_messageHeader_validationInfo = xhtml_messageHeader_validationInfo;
    }

    public String getXhtml_messageFooter_validationInfo() {
        return xhtml_messageFooter_validationInfo;
    }
    public void setXhtml_messageFooter_validationInfo(String xhtml_messageFooter_validationInfo) {
        this.xhtml_messageFooter_validationInfo = xhtml_messageFooter_validationInfo;
    }

    public String getXhtml_messageHeader_validationWarn() {
        return xhtml_messageHeader_validationWarn;
    }
    public void setXhtml_messageHeader_validationWarn(String xhtml_messageHeader_validationWarn) {
        this.xhtml_messageHeader_validationWarn = xhtml_messageHeader_validationWarn;
    }

    public String getXhtml_messageFooter_validationWarn() {
		return xhtml_messageFooter_validationWarn;
	}
	public void setXhtml_messageFooter_validationWarn(String xhtml_messageFooter_validationWarn) {
		this.xhtml_messageFooter_validationWarn = xhtml_messageFooter_validationWarn;
	}
	
	public String getXhtml_messageHeader_validationError() {
        return xhtml_messageHeader_validationError;
    }
    public void setXhtml_messageHeader_validationError(String xhtml_messageHeader_validationError) {
        this.xhtml_messageHeader_validationError = xhtml_messageHeader_validationError;
    }

    public String getXhtml_messageFooter_validationError() {
        return xhtml_messageFooter_validationError;
    }
    public void setXhtml_messageFooter_validationError(String xhtml_messageFooter_validationError) {
        this.xhtml_messageFooter_validationError = xhtml_messageFooter_validationError;
    }

    public String getXhtml_messageHeader_info() {
        return xhtml_messageHeader_info;
    }
    public void setXhtml_messageHeader_info(String xhtml_messageHeader_info) {
        this.xhtml_messageHeader_info = xhtml_messageHeader_info;
    }

    public String getXhtml_messageFooter_info() {
        return xhtml_messageFooter_info;
    }
    public void setXhtml_messageFooter_info(String xhtml_messageFooter_info) {
        this.xhtml_messageFooter_info = xhtml_messageFooter_info;
    }

    public String getXhtml_messageHeader_warn() {
		return xhtml_messageHeader_warn;
	}
	public void setXhtml_messageHeader_warn(String xhtml_messageHeader_warn) {
		this.xhtml_messageHeader_warn = xhtml_messageHeader_warn;
	}
	
	public String getXhtml_messageFooter_warn() {
        return xhtml_messageFooter_warn;
    }
    public void setXhtml_messageFooter_warn(String xhtml_messageFooter_warn) {
        this.xhtml_messageFooter_warn = xhtml_messageFooter_warn;
    }

    public String getXhtml_messageHeader_error() {
        return xhtml_messageHeader_error;
    }
    public void setXhtml_messageHeader_error(String xhtml_messageHeader_error) {
        this.xhtml_messageHeader_error = xhtml_messageHeader_error;
    }

    public String getXhtml_messageFooter_error() {
        return xhtml_messageFooter_error;
    }
    public void setXhtml_messageFooter_error(String xhtml_messageFooter_error) {
        this.xhtml_messageFooter_error = xhtml_messageFooter_error;
    }

    /**
     * Returns the field-message header, which by default is the two-sentence warning markup and
     * not an empty string.
     */
    public String getXhtml_messageHeader_field() {
        return xhtml_messageHeader_field;
    }
    /**
     * Replaces the default warning markup. Passing null makes later concatenation produce the text
     * null instead of nothing.
     */
    public void setXhtml_messageHeader_field(String xhtml_messageHeader_field) {
        this.xhtml_messageHeader_field = xhtml_messageHeader_field;
    }

    public String getXhtml_messageFooter_field() {
        return xhtml_messageFooter_field;
    }
    public void setXhtml_messageFooter_field(String xhtml_messageFooter_field) {
        this.xhtml_messageFooter_field = xhtml_messageFooter_field;
    }

    /**
     * Confirm header getter, an empty string by default.
     */
    public String getXhtml_messageHeader_conf() {
        return xhtml_messageHeader_conf;
    }
    public void setXhtml_messageHeader_conf(String xhtml_messageHeader_conf) {
        this.xhtml_messageHeader_conf = xhtml_messageHeader_conf;
    }

    public String getXhtml_messageFooter_conf() {
        return xhtml_messageFooter_conf;
    }
    public void setXhtml_messageFooter_conf(String xhtml_messageFooter_conf) {
        this.xhtml_messageFooter_conf = xhtml_messageFooter_conf;
    }


    /**
     * The title getters return XHTML strings that include heading tags, for example
     * "<h3>Riepilogo</h3>" for the list page.
     */
    public String getXhtml_titleLabel_listPage() {
        return xhtml_titleLabel_listPage;
    }
    public void setXhtml_titleLabel_listPage(String xhtml_titleLabel_listPage) {
        this.xhtml_titleLabel_listPage = xhtml_titleLabel_listPage;
    }

    /**
     * Returns the title for direct form assignment, "<h3>Modifica form diretta</h3>" by default.
     */
    public String getXhtml_titleLabel_assignForm() {
        return xhtml_titleLabel_assignForm;
    }
    public void setXhtml_titleLabel_assignForm(String xhtml_titleLabel_assignForm) {
        this.xhtml_titleLabel_assignForm = xhtml_titleLabel_assignForm;
    }

    public String getXhtml_titleLabel_insertForm() {
        return xhtml_titleLabel_insertForm;
    }
    public void setXhtml_titleLabel_insertForm(String xhtml_titleLabel_insertForm) {
        this.xhtml_titleLabel_insertForm = xhtml_titleLabel_insertForm;
    }

    public String getXhtml_titleLabel_accessRWForm() {
        return xhtml_titleLabel_accessRWForm;
    }
    public void setXhtml_titleLabel_accessRWForm(String xhtml_titleLabel_accessRWForm) {
        this.xhtml_titleLabel_accessRWForm = xhtml_titleLabel_accessRWForm;
    }

    public String getXhtml_titleLabel_accessROForm() {
        return xhtml_titleLabel_accessROForm;
    }
    public void setXhtml_titleLabel_accessROForm(String xhtml_titleLabel_accessROForm) {
        this.xhtml_titleLabel_accessROForm = xhtml_titleLabel_accessROForm;
    }

    public String getXhtml_titleLabel_deleteForm() {
        return xhtml_titleLabel_deleteForm;
    }
    public void setXhtml_titleLabel_deleteForm(String xhtml_titleLabel_deleteForm) {
        this.xhtml_titleLabel_deleteForm = xhtml_titleLabel_deleteForm;
    }

    public String getXhtml_titleLabel_printForm() {
        return xhtml_titleLabel_printForm;
    }
    public void setXhtml_titleLabel_printForm(String xhtml_titleLabel_printForm) {
        this.xhtml_titleLabel_printForm = xhtml_titleLabel_printForm;
    }

    public String getXhtml_titleLabel_instantiatedForms() {
        return xhtml_titleLabel_instantiatedForms;
    }
    public void setXhtml_titleLabel_instantiatedForms(String xhtml_titleLabel_instantiatedForms) {
        this.xhtml_titleLabel_instantiatedForms = xhtml_titleLabel_instantiatedForms;
    }

    public String getXhtml_titleLabel_instantiableForms() {
        return xhtml_titleLabel_instantiableForms;
    }
    public void setXhtml_titleLabel_instantiableForms(String xhtml_titleLabel_instantiableForms) {
        this.xhtml_titleLabel_instantiableForms = xhtml_titleLabel_instantiableForms;
    }

    /**
     * Returns the main-menu title, with the accented letter written as the entity &ugrave;.
     */
    public String getXhtml_titleLabel_mainMenu() {
        return xhtml_titleLabel_mainMenu;
    }
    public void setXhtml_titleLabel_mainMenu(String xhtml_titleLabel_mainMenu) {
        this.xhtml_titleLabel_mainMenu = xhtml_titleLabel_mainMenu;
    }

    /**
     * Section state label getters, null until set. They pair by suffix with the sectStateValue
     * getters above.
     */
    public String getXhtml_sectStateLabel_uncompiled() {
        return xhtml_sectStateLabel_uncompiled;
    }
    public void setXhtml_sectStateLabel_uncompiled(String xhtml_sectStateLabel_uncompiled) {
        this.xhtml_sectStateLabel_uncompiled = xhtml_sectStateLabel_uncompiled;
    }

    public String getXhtml_sectStateLabel_inProgress() {
        return xhtml_sectStateLabel_inProgress;
    }
    public void setXhtml_sectStateLabel_inProgress(String xhtml_sectStateLabel_inProgress) {
        this.xhtml_sectStateLabel_inProgress = xhtml_sectStateLabel_inProgress;
    }

    public String getXhtml_sectStateLabel_terminated() {
        return xhtml_sectStateLabel_terminated;
    }
    public void setXhtml_sectStateLabel_terminated(String xhtml_sectStateLabel_terminated) {
        this.xhtml_sectStateLabel_terminated = xhtml_sectStateLabel_terminated;
    }


    /**
     * Column header getters for created forms, each returning its Italian default unless
     * overridden.
     */
    public String getThLabel_instantiatedForm_id() {
        return thLabel_instantiatedForm_id;
    }
    public void setThLabel_instantiatedForm_id(String thLabel_instantiatedForm_id) {
        this.thLabel_instantiatedForm_id = thLabel_instantiatedForm_id;
    }

    public String getThLabel_instantiatedForm_type() {
        return thLabel_instantiatedForm_type;
    }
    public void setThLabel_instantiatedForm_type(String thLabel_instantiatedForm_type) {
        this.thLabel_instantiatedForm_type = thLabel_instantiatedForm_type;
    }

    public String getThLabel_instantiatedForm_name() {
        return thLabel_instantiatedForm_name;
    }
    public void setThLabel_instantiatedForm_name(String thLabel_instantiatedForm_name) {
        this.thLabel_instantiatedForm_name = thLabel_instantiatedForm_name;
    }

    public String getThLabel_instantiatedForm_lastUpdate() {
        return thLabel_instantiatedForm_lastUpdate;
    }
    public void setThLabel_instantiatedForm_lastUpdate(String thLabel_instantiatedForm_lastUpdate) {
        this.thLabel_instantiatedForm_lastUpdate = thLabel_instantiatedForm_lastUpdate;
    }

    public String getThLabel_instantiatedForm_state() {
        return thLabel_instantiatedForm_state;
    }
    public void setThLabel_instantiatedForm_state(String thLabel_instantiatedForm_state) {
        this.thLabel_instantiatedForm_state = thLabel_instantiatedForm_state;
    }

    public String getThLabel_instantiatedForm_operations() {
        return thLabel_instantiatedForm_operations;
    }
    public void setThLabel_instantiatedForm_operations(String thLabel_instantiatedForm_operations) {
        this.thLabel_instantiatedForm_operations = thLabel_instantiatedForm_operations;
    }

    /**
     * Column header getters for form types that can be created, with Italian defaults.
     */
    public String getThLabel_instantiableForm_id() {
        return thLabel_instantiableForm_id;
    }
    public void setThLabel_instantiableForm_id(String thLabel_instantiableForm_id) {
        this.thLabel_instantiableForm_id = thLabel_instantiableForm_id;
    }

    public String getThLabel_instantiableForm_type() {
        return thLabel_instantiableForm_type;
    }
    public void setThLabel_instantiableForm_type(String thLabel_instantiableForm_type) {
        this.thLabel_instantiableForm_type = thLabel_instantiableForm_type;
    }

    public String getThLabel_instantiableForm_desc() {
        return thLabel_instantiableForm_desc;
    }
    public void setThLabel_instantiableForm_desc(String thLabel_instantiableForm_desc) {
        this.thLabel_instantiableForm_desc = thLabel_instantiableForm_desc;
    }

    public String getThLabel_instantiableForm_validFrom() {
        return thLabel_instantiableForm_validFrom;
    }
    public void setThLabel_instantiableForm_validFrom(String thLabel_instantiableForm_validFrom) {
        this.thLabel_instantiableForm_validFrom = thLabel_instantiableForm_validFrom;
    }

    public String getThLabel_instantiableForm_validTo() {
        return thLabel_instantiableForm_validTo;
    }
    public void setThLabel_instantiableForm_validTo(String thLabel_instantiableForm_validTo) {
        this.thLabel_instantiableForm_validTo = thLabel_instantiableForm_validTo;
    }

    /**
     * Returns the label for the new instance name field, which includes the (*) mandatory marker.
     */
    public String getThLabel_text_newFormInstanceName() {
        return thLabel_text_newFormInstanceName;
    }
    public void setThLabel_text_newFormInstanceName(String thLabel_text_newFormInstanceName) {
        this.thLabel_text_newFormInstanceName = thLabel_text_newFormInstanceName;
    }

    /**
     * Returns the main-menu state column label, "Stato" by default.
     */
    public String getThLabel_mainMenu_state() {
        return thLabel_mainMenu_state;
    }
    public void setThLabel_mainMenu_state(String thLabel_mainMenu_state) {
        this.thLabel_mainMenu_state = thLabel_mainMenu_state;
    }


    /**
     * CSS class getters for tables, layout, tabs and buttons, each null until configured.
     */
    public String getClass_table_header() {
        return class_table_header;
    }
    public void setClass_table_header(String class_table_header) {
        this.class_table_header = class_table_header;
    }

    public String getClass_table_data() {
        return class_table_data;
    }
    public void setClass_table_data(String class_table_data) {
        this.class_table_data = class_table_data;
    }

    public String getClass_th_nosort() {
        return class_th_nosort;
    }
    public void setClass_th_nosort(String class_th_nosort) {
        this.class_th_nosort = class_th_nosort;
    }

    public String getClass_tr_even() {
        return class_tr_even;
    }
    public void setClass_tr_even(String class_tr_even) {
        this.class_tr_even = class_tr_even;
    }

    public String getClass_div_page() {
        return class_div_page;
    }
    public void setClass_div_page(String class_div_page) {
        this.class_div_page = class_div_page;
    }

    public String getClass_div_barContainer() {
        return class_div_barContainer;
    }
    public void setClass_div_barContainer(String class_div_barContainer) {
        this.class_div_barContainer = class_div_barContainer;
    }

    public String getClass_ul_barContainer() {
        return class_ul_barContainer;
    }
    public void setClass_ul_barContainer(String class_ul_barContainer) {
        this.class_ul_barContainer = class_ul_barContainer;
    }

    public String getClass_li_barDisabled() {
        return class_li_barDisabled;
    }
    public void setClass_li_barDisabled(String class_li_barDisabled) {
        this.class_li_barDisabled = class_li_barDisabled;
    }

    public String getClass_div_menuContainer() {
        return class_div_menuContainer;
    }
    public void setClass_div_menuContainer(String class_div_menuContainer) {
        this.class_div_menuContainer = class_div_menuContainer;
    }

    public String getClass_div_tabContainer() {
        return class_div_tabContainer;
    }
    public void setClass_div_tabContainer(String class_div_tabContainer) {
        this.class_div_tabContainer = class_div_tabContainer;
    }

    public String getClass_ul_tabContainer() {
        return class_ul_tabContainer;
    }
    public void setClass_ul_tabContainer(String class_ul_tabContainer) {
        this.class_ul_tabContainer = class_ul_tabContainer;
    }

    public String getClass_li_tabActive() {
        return class_li_tabActive;
    }
    public void setClass_li_tabActive(String class_li_tabActive) {
        this.class_li_tabActive = class_li_tabActive;
    }

    public String getClass_li_tabNoActive() {
        return class_li_tabNoActive;
    }
    public void setClass_li_tabNoActive(String class_li_tabNoActive) {
        this.class_li_tabNoActive = class_li_tabNoActive;
    }

    public String getClass_span_tabActive() {
        return class_span_tabActive;
    }
    public void setClass_span_tabActive(String class_span_tabActive) {
        this.class_span_tabActive = class_span_tabActive;
    }

    public String getClass_div_buttonsContainer() {
        return class_div_buttonsContainer;
    }
    public void setClass_div_buttonsContainer(String class_div_buttonsContainer) {
        this.class_div_buttonsContainer = class_div_buttonsContainer;
    }

    public String getClass_div_button() {
        return class_div_button;
    }
    public void setClass_div_button(String class_div_button) {
        this.class_div_button = class_div_button;
    }

    /**
     * Returns the shared button class, which is not the same as the per-action class_button_*
     * values.
     */
    public String getClass_button() {
        return class_button;
    }
    public void setClass_button(String class_button) {
        this.class_button = class_button;
    }

    /**
     * Returns the class for the alert span, the last setting in declaration order.
     */
    public String getClass_span_alert() {
        return class_span_alert;
    }
    public void setClass_span_alert(String class_span_alert) {
        this.class_span_alert = class_span_alert;
    }



    // TO STRING -----------------------------------------------------------------------------------------------------

    @Override
    public String toString(){
        // Builds one line from the settings by appending a space, the field name, a colon and the
        // value for each. A StringBuilder appends a null String as the word null, so an unset
        // field shows up as name:null. For example, with only loggerName set to app, the output
        // starts " loggerName:app separatorOfParameters:null", with a leading space.
        StringBuilder sb=new StringBuilder() ;
        // The entries follow the order of the field groups, so a new setting added to a group
        // should be appended at the matching place in this chain. Values are written raw, so the
        // multi-line field header puts its newlines and markup straight into the result.
        sb
                .append(" loggerName:").append(this.loggerName)
				.append(" separatorOfParameters:").append(this.separatorOfParameters)
                .append(" sepatatorCommandParameters:").append(this.sepatatorCommandParameters)
                .append(" contextAttrname:").append(this.contextAttrname)
                .append(" userRetrivier:").append(this.userRetrivier.toString())
                .append(" userIdParamname:").append(this.userIdParamname)
                .append(" userDescParamname:").append(this.userDescParamname)
                .append(" commIdParamname:").append(this.commIdParamname)
                .append(" formIdParamname:").append(this.formIdParamname)
                .append(" formTypeParamname:").append(this.formTypeParamname)
                .append(" formDescParamname:").append(this.formDescParamname)
                .append(" formProgParamname:").append(this.formProgParamname)
                .append(" formNameParamname:").append(this.formNameParamname)
                .append(" formStateParamname:").append(this.formStateParamname)
                .append(" sectIdParamname:").append(this.sectIdParamname)
                .append(" sectXpParamname:").append(this.sectXpParamname)
                .append(" pageIdParamname:").append(this.pageIdParamname)
                .append(" pageXpParamname:").append(this.pageXpParamname)
                .append(" entityKeyParamname:").append(this.entityKeyParamname)
                .append(" entityValParamname:").append(this.entityValParamname)
                .append(" draftStrParamname:").append(this.draftStrParamname)
                .append(" staticResourcesUrl:").append(this.staticResourcesUrl)
                .append(" urlpath:").append(this.urlpath)
                .append(" homeUrl:").append(this.homeUrl)
                .append(" homeUrlXp:").append(this.homeUrlXp)
                .append(" printAction:").append(this.printAction)
                .append(" compatibilityIE8:").append(this.compatibilityIE8)
                .append(" useRulesEngine:").append(this.useRulesEngine)
                .append(" enableReadOnlyAccess:").append(this.enableReadOnlyAccess)
                .append(" filenamePrefix:").append(this.filenamePrefix)
                .append(" filenameSuffix:").append(this.filenameSuffix)
                .append(" filenameSeparator:").append(this.filenameSeparator)
                .append(" hideFilenameFormId:").append(this.hideFilenameFormId)
                .append(" hideFilenameFormNum:").append(this.hideFilenameFormNum)
                .append(" hideFilenameFormProg:").append(this.hideFilenameFormProg)
                .append(" hideFilenameUserId:").append(this.hideFilenameUserId)
                .append(" hideFilenameUserDesc:").append(this.hideFilenameUserDesc)
                .append(" hideOperationLabels:").append(this.hideOperationLabels)
                .append(" hideDisabledPages:").append(this.hideDisabledPages)
                .append(" hideValidationInfoBox:").append(this.hideValidationInfoBox)
                .append(" hideValidationWarnBox:").append(this.hideValidationWarnBox)
                .append(" hideValidationErrorBox:").append(this.hideValidationErrorBox)
                .append(" showValidationInfoList:").append(this.showValidationInfoList)
                .append(" showValidationWarnList:").append(this.showValidationWarnList)
                .append(" showValidationErrorList:").append(this.showValidationErrorList)
                .append(" showInfoList:").append(this.showInfoList)
                .append(" showWarnList").append(this.showWarnList)
                .append(" showErrorList").append(this.showErrorList)
                .append(" showFieldErrorMap:").append(this.showFieldErrorMap)
                .append(" verboseActive:").append(this.verboseActive)
                .append(" backAfterSave:").append(this.backAfterSave)
                .append(" altBackUrlFromMenu:").append(this.altBackUrlFromMenu)
                .append(" altBackUrlFromPage:").append(this.altBackUrlFromPage)

                .append(" directiveHideAllPageButtons:").append(this.directiveHideAllPageButtons)
                .append(" directiveHideButton_MENU_PAGE:").append(this.directiveHideButton_MENU_PAGE)
                .append(" directiveHideButton_RESET_PAGE:").append(this.directiveHideButton_RESET_PAGE)
                .append(" directiveHideButton_RESTORE_PAGE:").append(this.directiveHideButton_RESTORE_PAGE)
                .append(" directiveHideButton_SAVE_PAGE:").append(this.directiveHideButton_SAVE_PAGE)
                .append(" directiveSetParamFor_RESTORE_PAGE:").append(this.directiveSetParamFor_RESTORE_PAGE)
                .append(" directiveSubmitFormOnChangePageTabs:").append(this.directiveSubmitFormOnChangePageTabs)

                .append(" formStateValue_unverified:").append(this.formStateValue_unverified)
                .append(" formStateValue_verifiedOK:").append(this.formStateValue_verifiedOK)
                .append(" formStateValue_verifiedOW:").append(this.formStateValue_verifiedOW)
                .append(" formStateValue_verifiedKO:").append(this.formStateValue_verifiedKO)
                .append(" formStateValue_frozen:").append(this.formStateValue_frozen)
                .append(" formStateValue_closed:").append(this.formStateValue_closed)
                .append(" sectStateValue_uncompiled:").append(this.sectStateValue_uncompiled)
                .append(" sectStateValue_inProgress:").append(this.sectStateValue_inProgress)
                .append(" sectStateValue_terminated:").append(this.sectStateValue_terminated)
                .append(" alertIcon:").append(this.alertIcon)
                .append(" buttonIcon_accessRWForm:").append(this.buttonIcon_accessRWForm)
                .append(" buttonIcon_accessROForm:").append(this.buttonIcon_accessROForm)
                .append(" buttonIcon_deleteForm:").append(this.buttonIcon_deleteForm)
                .append(" buttonIcon_printForm:").append(this.buttonIcon_printForm)
                .append(" buttonLabel_insertForm:").append(this.buttonLabel_insertForm)
                .append(" buttonLabel_accessRWForm:").append(this.buttonLabel_accessRWForm)
                .append(" buttonLabel_accessROForm:").append(this.buttonLabel_accessROForm)
                .append(" buttonLabel_deleteForm:").append(this.buttonLabel_deleteForm)
                .append(" buttonLabel_deleteFormOK:").append(this.buttonLabel_deleteFormOK)
                .append(" buttonLabel_deleteFormKO:").append(this.buttonLabel_deleteFormKO)
                .append(" buttonLabel_verifyFormTODO:").append(this.buttonLabel_verifyFormTODO)
                .append(" buttonLabel_verifyFormOK:").append(this.buttonLabel_verifyFormOK)
                .append(" buttonLabel_verifyFormOW:").append(this.buttonLabel_verifyFormOW)
                .append(" buttonLabel_verifyFormKO:").append(this.buttonLabel_verifyFormKO)
                .append(" buttonLabel_printForm:").append(this.buttonLabel_printForm)
                .append(" buttonLabel_accessPage:").append(this.buttonLabel_accessPage)
                .append(" buttonLabel_resetPage:").append(this.buttonLabel_resetPage)
                .append(" buttonLabel_restorePage:").append(this.buttonLabel_restorePage)
                .append(" buttonLabel_savePage:").append(this.buttonLabel_savePage)
                .append(" buttonLabel_homePage:").append(this.buttonLabel_homePage)
                .append(" buttonLabel_listPage:").append(this.buttonLabel_listPage)
                .append(" buttonLabel_menuPage:").append(this.buttonLabel_menuPage)
                .append(" buttonLabel_backFromMenu:").append(this.buttonLabel_backFromMenu)
                .append(" buttonLabel_backFromPage:").append(this.buttonLabel_backFromPage)
                .append(" buttonTitle_insertForm:").append(this.buttonTitle_insertForm)
                .append(" buttonTitle_accessRWForm:").append(this.buttonTitle_accessRWForm)
                .append(" buttonTitle_accessROForm:").append(this.buttonTitle_accessROForm)
                .append(" buttonTitle_deleteForm:").append(this.buttonTitle_deleteForm)
                .append(" buttonTitle_deleteFormOK:").append(this.buttonTitle_deleteFormOK)
                .append(" buttonTitle_deleteFormKO:").append(this.buttonTitle_deleteFormKO)
                .append(" buttonTitle_verifyFormTODO:").append(this.buttonTitle_verifyFormTODO)
                .append(" buttonTitle_verifyFormOK:").append(this.buttonTitle_verifyFormOK)
                .append(" buttonTitle_verifyFormOW:").append(this.buttonTitle_verifyFormOW)
                .append(" buttonTitle_verifyFormKO").append(this.buttonTitle_verifyFormKO)
                .append(" buttonTitle_printForm:").append(this.buttonTitle_printForm)
                .append(" buttonTitle_accessPage:").append(this.buttonTitle_accessPage)
                .append(" buttonTitle_resetPage:").append(this.buttonTitle_resetPage)
                .append(" buttonTitle_restorePage:").append(this.buttonTitle_restorePage)
                .append(" buttonTitle_savePage:").append(this.buttonTitle_savePage)
                .append(" buttonTitle_homePage:").append(this.buttonTitle_homePage)
                .append(" buttonTitle_listPage:").append(this.buttonTitle_listPage)
                .append(" buttonTitle_menuPage:").append(this.buttonTitle_menuPage)
                .append(" buttonTitle_backFromMenu:").append(this.buttonTitle_backFromMenu)
                .append(" buttonTitle_backFromPage:").append(this.buttonTitle_backFromPage)
                .append(" class_div_insertForm:").append(this.class_div_insertForm)
                .append(" class_div_accessRWForm:").append(this.class_div_accessRWForm)
                .append(" class_div_accessROForm:").append(this.class_div_accessROForm)
                .append(" class_div_deleteForm:").append(this.class_div_deleteForm)
                .append(" class_div_deleteFormOK:").append(this.class_div_deleteFormOK)
                .append(" class_div_deleteFormKO:").append(this.class_div_deleteFormKO)
                .append(" class_div_verifyFormTODO:").append(this.class_div_verifyFormTODO)
                .append(" class_div_verifyFormOK:").append(this.class_div_verifyFormOK)
                .append(" class_div_verifyFormOW:").append(this.class_div_verifyFormOW)
                .append(" class_div_verifyFormKO:").append(this.class_div_verifyFormKO)
                .append(" class_div_printForm:").append(this.class_div_printForm)
                .append(" class_div_accessPage:").append(this.class_div_accessPage)
                .append(" class_div_resetPage:").append(this.class_div_resetPage)
                .append(" class_div_restorePage:").append(this.class_div_restorePage)
                .append(" class_div_savePage:").append(this.class_div_savePage)
                .append(" class_div_homePage:").append(this.class_div_homePage)
                .append(" class_div_listPage:").append(this.class_div_listPage)
                .append(" class_div_menuPage:").append(this.class_div_menuPage)
                .append(" class_div_backFromMenu:").append(this.class_div_backFromMenu)
                .append(" class_div_backFromPage:").append(this.class_div_backFromPage)
                .append(" class_span_insertForm:").append(this.class_span_insertForm)
                .append(" class_span_accessRWForm:").append(this.class_span_accessRWForm)
                .append(" class_span_accessROForm:").append(this.class_span_accessROForm)
                .append(" class_span_deleteForm:").append(this.class_span_deleteForm)
                .append(" class_span_deleteFormOK:").append(this.class_span_deleteFormOK)
                .append(" class_span_deleteFormKO:").append(this.class_span_deleteFormKO)
                .append(" class_span_verifyFormTODO:").append(this.class_span_verifyFormTODO)
                .append(" class_span_verifyFormOK:").append(this.class_span_verifyFormOK)
                .append(" class_span_verifyFormOW:").append(this.class_span_verifyFormOW)
                .append(" class_span_verifyFormKO:").append(this.class_span_verifyFormKO)
                .append(" class_span_printForm:").append(this.class_span_printForm)
                .append(" class_span_accessPage:").append(this.class_span_accessPage)
                .append(" class_span_resetPage:").append(this.class_span_resetPage)
                .append(" class_span_restorePage:").append(this.class_span_restorePage)
                .append(" class_span_savePage:").append(this.class_span_savePage)
                .append(" class_span_homePage:").append(this.class_span_homePage)
                .append(" class_span_listPage:").append(this.class_span_listPage)
                .append(" class_span_menuPage:").append(this.class_span_menuPage)
                .append(" class_span_backFromMenu:").append(this.class_span_backFromMenu)
                .append(" class_span_backFromPage:").append(this.class_span_backFromPage)
                .append(" class_button_insertForm:").append(this.class_button_insertForm)
                .append(" class_button_accessRWForm:").append(this.class_button_accessRWForm)
                .append(" class_button_accessROForm:").append(this.class_button_accessROForm)
                .append(" class_button_deleteForm:").append(this.class_button_deleteForm)
                .append(" class_button_deleteFormOK:").append(this.class_button_deleteFormOK)
                .append(" class_button_deleteFormKO:").append(this.class_button_deleteFormKO)
                .append(" class_button_verifyFormTODO:").append(this.class_button_verifyFormTODO)
                .append(" class_button_verifyFormOK:").append(this.class_button_verifyFormOK)
                .append(" class_button_verifyFormOW:").append(this.class_button_verifyFormOW)
                .append(" class_button_verifyFormKO:").append(this.class_button_verifyFormKO)
                .append(" class_button_printForm:").append(this.class_button_printForm)
                .append(" class_button_accessPage:").append(this.class_button_accessPage)
                .append(" class_button_resetPage:").append(this.class_button_resetPage)
                .append(" class_button_restorePage:").append(this.class_button_restorePage)
                .append(" class_button_savePage:").append(this.class_button_savePage)
                .append(" class_button_homePage:").append(this.class_button_homePage)
                .append(" class_button_listPage:").append(this.class_button_listPage)
                .append(" class_button_menuPage:").append(this.class_button_menuPage)
                .append(" class_button_backFromMenu:").append(this.class_button_backFromMenu)
                .append(" class_button_backFromPage:").append(this.class_button_backFromPage)
                .append(" buttonName_customCommand:").append(this.buttonName_customCommand)
                .append(" buttonName_customCommand_assignmentOperator:").append(this.buttonName_customCommand_assignmentOperator)
                .append(" messageKey_validationInfo:").append(this.messageKey_validationInfo)
                .append(" messageKey_validationWarn:").append(this.messageKey_validationWarn)
                .append(" messageKey_validationError:").append(this.messageKey_validationError)
                .append(" messageKey_info:").append(this.messageKey_info)
                .append(" messageKey_warn:").append(this.messageKey_warn)
                .append(" messageKey_error:").append(this.messageKey_error)
                .append(" text_fieldsMandatoryNote:").append(this.text_fieldsMandatoryNote)
                .append(" message_formListIsEmpty:").append(this.message_formListIsEmpty)
                .append(" message_typeListIsEmpty:").append(this.message_typeListIsEmpty)
                .append(" message_formTypeRequired:").append(this.message_formTypeRequired)
                .append(" message_formNameRequired:").append(this.message_formNameRequired)
                .append(" message_askConfirmForFormDeletion:").append(this.message_askConfirmForFormDeletion)
                .append(" message_validationSuccess:").append(this.message_validationSuccess)
                .append(" message_saveSuccess:").append(this.message_saveSuccess)
                .append(" class_div_mandatoryNote:").append(this.class_div_mandatoryNote)
                .append(" class_div_messageValidationUniqueBox:").append(this.class_div_messageValidationUniqueBox)
                .append(" class_div_messageValidationInfo:").append(this.class_div_messageValidationInfo)
                .append(" class_div_messageValidationWarn:").append(this.class_div_messageValidationWarn)
                .append(" class_div_messageValidationError:").append(this.class_div_messageValidationError)
                .append(" class_div_messageUniqueBox:").append(this.class_div_messageUniqueBox)
                .append(" class_div_messageInfo:").append(this.class_div_messageInfo)
                .append(" class_div_messageWarn:").append(this.class_div_messageWarn)
                .append(" class_div_messageError:").append(this.class_div_messageError)
                .append(" class_div_messageField:").append(this.class_div_messageField)
                .append(" class_div_confirm:").append(this.class_div_confirm)
                .append(" xhtml_messageHeader_validationInfo:").append(this.xhtml_messageHeader_validationInfo)
                .append(" xhtml_messageFooter_validationInfo:").append(this.xhtml_messageFooter_validationInfo)
                .append(" xhtml_messageHeader_validationWarn:").append(this.xhtml_messageHeader_validationWarn)
                .append(" xhtml_messageFooter_validationWarn:").append(this.xhtml_messageFooter_validationWarn)
                .append(" xhtml_messageHeader_validationError:").append(this.xhtml_messageHeader_validationError)
                .append(" xhtml_messageFooter_validationError:").append(this.xhtml_messageFooter_validationError)
                .append(" xhtml_messageHeader_info:").append(this.xhtml_messageHeader_info)
                .append(" xhtml_messageFooter_info:").append(this.xhtml_messageFooter_info)
                .append(" xhtml_messageHeader_warn:").append(this.xhtml_messageHeader_warn)
                .append(" xhtml_messageFooter_warn:").append(this.xhtml_messageFooter_warn)
                .append(" xhtml_messageHeader_error:").append(this.xhtml_messageHeader_error)
                .append(" xhtml_messageFooter_error:").append(this.xhtml_messageFooter_error)
                .append(" xhtml_messageHeader_field:").append(this.xhtml_messageHeader_field)
                .append(" xhtml_messageFooter_field:").append(this.xhtml_messageFooter_field)
                .append(" xhtml_messageHeader_conf:").append(this.xhtml_messageHeader_conf)
                .append(" xhtml_messageFooter_conf:").append(this.xhtml_messageFooter_conf)
                .append(" xhtml_titleLabel_listPage:").append(this.xhtml_titleLabel_listPage)
                .append(" xhtml_titleLabel_insertForm:").append(this.xhtml_titleLabel_insertForm)
                .append(" xhtml_titleLabel_accessRWForm:").append(this.xhtml_titleLabel_accessRWForm)
                .append(" xhtml_titleLabel_accessROForm:").append(this.xhtml_titleLabel_accessROForm)
                .append(" xhtml_titleLabel_deleteForm:").append(this.xhtml_titleLabel_deleteForm)
                .append(" xhtml_titleLabel_printForm:").append(this.xhtml_titleLabel_printForm)
                .append(" xhtml_titleLabel_instantiatedForms:").append(this.xhtml_titleLabel_instantiatedForms)
                .append(" xhtml_titleLabel_instantiableForms:").append(this.xhtml_titleLabel_instantiableForms)
                .append(" xhtml_titleLabel_mainMenu:").append(this.xhtml_titleLabel_mainMenu)
                .append(" xhtml_sectStateLabel_uncompiled:").append(this.xhtml_sectStateLabel_uncompiled)
                .append(" xhtml_sectStateLabel_inProgress:").append(this.xhtml_sectStateLabel_inProgress)
                .append(" xhtml_sectStateLabel_terminated:").append(this.xhtml_sectStateLabel_terminated)
                .append(" thLabel_instantiatedForm_id:").append(this.thLabel_instantiatedForm_id)
                .append(" thLabel_instantiatedForm_type:").append(this.thLabel_instantiatedForm_type)
                .append(" thLabel_instantiatedForm_name:").append(this.thLabel_instantiatedForm_name)
                .append(" thLabel_instantiatedForm_lastUpdate:").append(this.thLabel_instantiatedForm_lastUpdate)
                .append(" thLabel_instantiatedForm_state:").append(this.thLabel_instantiatedForm_state)
                .append(" thLabel_instantiatedForm_accessLink:").append(this.thLabel_instantiatedForm_operations)
                .append(" thLabel_instantiableForm_id:").append(this.thLabel_instantiableForm_id)
                .append(" thLabel_instantiableForm_type:").append(this.thLabel_instantiableForm_type)
                .append(" thLabel_instantiableForm_desc:").append(this.thLabel_instantiableForm_desc)
                .append(" thLabel_instantiableForm_validFrom:").append(this.thLabel_instantiableForm_validFrom)
                .append(" thLabel_instantiableForm_validTo:").append(this.thLabel_instantiableForm_validTo)
                .append(" thLabel_text_newFormInstanceName:").append(this.thLabel_text_newFormInstanceName)
                .append(" class_table_header:").append(this.class_table_header)
                .append(" class_table_data:").append(this.class_table_data)
                .append(" class_th_nosort:").append(this.class_th_nosort)
                .append(" class_tr_even:").append(this.class_tr_even)
                .append(" class_div_page:").append(this.class_div_page)
                .append(" class_div_barContainer:").append(this.class_div_barContainer)
                .append(" class_ul_barContainer:").append(this.class_ul_barContainer)
                .append(" class_li_barDisabled:").append(this.class_li_barDisabled)
                .append(" class_div_menuContainer:").append(this.class_div_menuContainer)
                .append(" class_div_tabContainer:").append(this.class_div_tabContainer)
                .append(" class_ul_tabContainer:").append(this.class_ul_tabContainer)
                .append(" class_li_tabActive:").append(this.class_li_tabActive)
                .append(" class_li_tabNoActive:").append(this.class_li_tabNoActive)
                .append(" class_span_tabActive:").append(this.class_span_tabActive)
                .append(" class_div_buttonsContainer:").append(this.class_div_buttonsContainer)
                .append(" class_div_button:").append(this.class_div_button)
                .append(" class_button:").append(this.class_button)
                .append(" class_span_alert:").append(this.class_span_alert);

        // Returns the assembled text. Nothing is cached, so each call reflects the values current
        // at that moment.
        return sb.toString() ;
    }
 }
