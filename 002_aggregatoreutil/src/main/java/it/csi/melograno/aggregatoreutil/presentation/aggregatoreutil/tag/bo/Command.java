/*
 * Maps every user command to a display label, an optional tooltip title and three optional CSS
 * classes, and renders that command as HTML links or form buttons. Each constant's values are read
 * from the configuration singleton when the enum is first loaded. A constant's own default label
 * is used only when the configured label is null. getCommand turns a submitted command id back
 * into a constant. The render methods encode the constant's name, optionally followed by the
 * parameter separator and serialized parameters, in the markup, so that the id can later be
 * recognised by getCommand.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo;

import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

/**
 * Associa un'etichetta di visualizzazione e un'etichetta di interpretazione a qualsiasi comando
 * offerto sul sistema.
 *
 */
public enum Command {
   /*
    * L'etichetta di default (primo parametro) viene usata solo se la corrispondente etichetta
    * della configurazione risulta essere nulla.
    */
   NO_COMMAND           ( ""        ,  ""                                            ,  null                                                 ,  null                                                    ,  null                                                  ,  null                                                  ),
   /**
    * This constant and the next two get an empty label and no title or classes. The render methods
    * first check the label with Utils.isEmpty and emit markup only when that check fails.
    */
   GO_TO_PAGE           ( ""        ,  ""                                            ,  null                                                 ,  null                                                    ,  null                                                  ,  null                                                  ),
   DELETE_SUBMODEL      ( ""        ,  ""                                            ,  null                                                 ,  null                                                    ,  null                                                  ,  null                                                  ),
   /**
    * Each Config call runs once, while the enum class is initialised. If Config.getInstance() or a
    * getter throws here, loading Command fails, and every later use of the enum fails with it.
    */
   INSERT_FORM          ( "crea istanza"                  ,  Config.getInstance().getButtonLabel_insertForm()                     ,  Config.getInstance().getButtonTitle_insertForm()                     ,  Config.getInstance().getClass_div_insertForm()                     ,  Config.getInstance().getClass_span_insertForm()                     ,  Config.getInstance().getClass_button_insertForm()                     ), // creazione
   ACCESS_RW_FORM       ( "modifica"                      ,  Config.getInstance().getButtonLabel_accessRWForm()                   ,  Config.getInstance().getButtonTitle_accessRWForm()                   ,  Config.getInstance().getClass_div_accessRWForm()                   ,  Config.getInstance().getClass_span_accessRWForm()                   ,  Config.getInstance().getClass_button_accessRWForm()                   ), // operazione di modifica
   ACCESS_RO_FORM       ( "lettura"                       ,  Config.getInstance().getButtonLabel_accessROForm()                   ,  Config.getInstance().getButtonTitle_accessROForm()                   ,  Config.getInstance().getClass_div_accessROForm()                   ,  Config.getInstance().getClass_span_accessROForm()                   ,  Config.getInstance().getClass_button_accessROForm()                   ), // operazione di lettura
   DELETE_FORM          ( "elimina"                       ,  Config.getInstance().getButtonLabel_deleteForm()                     ,  Config.getInstance().getButtonTitle_deleteForm()                     ,  Config.getInstance().getClass_div_deleteForm()                     ,  Config.getInstance().getClass_span_deleteForm()                     ,  Config.getInstance().getClass_button_deleteForm()                     ),
   DELETE_FORM_OK       ( "conferma"                      ,  Config.getInstance().getButtonLabel_deleteFormOK()                   ,  Config.getInstance().getButtonTitle_deleteFormOK()                   ,  Config.getInstance().getClass_div_deleteFormOK()                   ,  Config.getInstance().getClass_span_deleteFormOK()                   ,  Config.getInstance().getClass_button_deleteFormOK()                   ),
   DELETE_FORM_KO       ( "annulla"                       ,  Config.getInstance().getButtonLabel_deleteFormKO()                   ,  Config.getInstance().getButtonTitle_deleteFormKO()                   ,  Config.getInstance().getClass_div_deleteFormKO()                   ,  Config.getInstance().getClass_span_deleteFormKO()                   ,  Config.getInstance().getClass_button_deleteFormKO()                   ),
   VERIFY_FORM_TODO     ( "valida"                        ,  Config.getInstance().getButtonLabel_verifyFormTODO()                 ,  Config.getInstance().getButtonTitle_verifyFormTODO()                 ,  Config.getInstance().getClass_div_verifyFormTODO()                 ,  Config.getInstance().getClass_span_verifyFormTODO()                 ,  Config.getInstance().getClass_button_verifyFormTODO()                 ), // operazione di verifica: modello ancora da compilare
   VERIFY_FORM_OK       ( "valida"                        ,  Config.getInstance().getButtonLabel_verifyFormOK()                   ,  Config.getInstance().getButtonTitle_verifyFormOK()                   ,  Config.getInstance().getClass_div_verifyFormOK()                   ,  Config.getInstance().getClass_span_verifyFormOK()                   ,  Config.getInstance().getClass_button_verifyFormOK()                   ), // operazione di verifica: modello compilato correttamente
   VERIFY_FORM_OW       ( "valida con segnalazioni"       ,  Config.getInstance().getButtonLabel_verifyFormOW()                   ,  Config.getInstance().getButtonTitle_verifyFormOW()                   ,  Config.getInstance().getClass_div_verifyFormOW()                   ,  Config.getInstance().getClass_span_verifyFormOW()                   ,  Config.getInstance().getClass_button_verifyFormOW()                   ), // operazione di verifica: modello compilato correttamente ma con segnalazioni
   VERIFY_FORM_KO       ( "valida"                        ,  Config.getInstance().getButtonLabel_verifyFormKO()                   ,  Config.getInstance().getButtonTitle_verifyFormKO()                   ,  Config.getInstance().getClass_div_verifyFormKO()                   ,  Config.getInstance().getClass_span_verifyFormKO()                   ,  Config.getInstance().getClass_button_verifyFormKO()                   ), // operazione di verifica: modello compilato ma non correttamente
   PRINT_FORM           ( "stampa"                        ,  Config.getInstance().getButtonLabel_printForm()                      ,  Config.getInstance().getButtonTitle_printForm()                      ,  Config.getInstance().getClass_div_printForm()                      ,  Config.getInstance().getClass_span_printForm()                      ,  Config.getInstance().getClass_button_printForm()                      ),
   ACCESS_PAGE          ( "accedi"                        ,  Config.getInstance().getButtonLabel_accessPage()                     ,  Config.getInstance().getButtonTitle_accessPage()                     ,  Config.getInstance().getClass_div_accessPage()                     ,  Config.getInstance().getClass_span_accessPage()                     ,  Config.getInstance().getClass_button_accessPage()                     ),
   RESET_PAGE           ( "pulisci"                       ,  Config.getInstance().getButtonLabel_resetPage()                      ,  Config.getInstance().getButtonTitle_resetPage()                      ,  Config.getInstance().getClass_div_resetPage()                      ,  Config.getInstance().getClass_span_resetPage()                      ,  Config.getInstance().getClass_button_resetPage()                      ),
   RESTORE_PAGE         ( "ripristina"                    ,  Config.getInstance().getButtonLabel_restorePage()                    ,  Config.getInstance().getButtonTitle_restorePage()                    ,  Config.getInstance().getClass_div_restorePage()                    ,  Config.getInstance().getClass_span_restorePage()                    ,  Config.getInstance().getClass_button_restorePage()                    ),
   SAVE_PAGE            ( "salva"                         ,  Config.getInstance().getButtonLabel_savePage()                       ,  Config.getInstance().getButtonTitle_savePage()                       ,  Config.getInstance().getClass_div_savePage()                       ,  Config.getInstance().getClass_span_savePage()                       ,  Config.getInstance().getClass_button_savePage()                       ),
   HOME_PAGE            ( "home"                          ,  Config.getInstance().getButtonLabel_homePage()                       ,  Config.getInstance().getButtonTitle_homePage()                       ,  Config.getInstance().getClass_div_homePage()                       ,  Config.getInstance().getClass_span_homePage()                       ,  Config.getInstance().getClass_button_homePage()                       ),
   LIST_PAGE            ( "riepilogo"                     ,  Config.getInstance().getButtonLabel_listPage()                       ,  Config.getInstance().getButtonTitle_listPage()                       ,  Config.getInstance().getClass_div_listPage()                       ,  Config.getInstance().getClass_span_listPage()                       ,  Config.getInstance().getClass_button_listPage()                       ),
   MENU_PAGE            ( "men&ugrave;"                   ,  Config.getInstance().getButtonLabel_menuPage()                       ,  Config.getInstance().getButtonTitle_menuPage()                       ,  Config.getInstance().getClass_div_menuPage()                       ,  Config.getInstance().getClass_span_menuPage()                       ,  Config.getInstance().getClass_button_menuPage()                       ),
   BACK_FROM_MENU       ( "indietro"                      ,  Config.getInstance().getButtonLabel_backFromMenu()                   ,  Config.getInstance().getButtonTitle_backFromMenu()                   ,  Config.getInstance().getClass_div_backFromMenu()                   ,  Config.getInstance().getClass_span_backFromMenu()                   ,  Config.getInstance().getClass_button_backFromMenu()                   ),
   BACK_FROM_PAGE       ( "indietro"                      ,  Config.getInstance().getButtonLabel_backFromPage()                   ,  Config.getInstance().getButtonTitle_backFromPage()                   ,  Config.getInstance().getClass_div_backFromPage()                   ,  Config.getInstance().getClass_span_backFromPage()                   ,  Config.getInstance().getClass_button_backFromPage()                   ),
   /**
    * The label of this constant becomes the shared name attribute of every rendered button.
    * getCommand also falls back to it for any non-null id that matches no constant.
    */
   AGGR_commId          ( "_command"                      ,  Config.getInstance().getButtonName_customCommand()                   ,  null                                                                 ,  null                                                                    ,  null                                                                  ,  null                                                                  ); // Aggregatore del commId


   /**
    * Holds the configured label, or the constant's default label when the configured one is null.
    * It is the visible text of links and buttons and the guard that decides whether anything is
    * rendered.
    */
   private final String label;
   /**
    * Tooltip title. It may be null, and is passed as it is to Utils.title.
    */
   private final String title;
   /**
    * Custom CSS class for the wrapping div. Null is allowed, and the rendering passes
    * DEFAULT_CLASS_DIV_BUTTON alongside it to Utils.styleClass.
    */
   private final String divClassStyle;
   /**
    * Custom CSS class for the inner span. It is passed to Utils.styleClass with no default.
    */
   private final String spanClassStyle;
   /**
    * Custom CSS class for the anchor, button or input element, paired with DEFAULT_CLASS_BUTTON
    * when rendered.
    */
   private final String buttonClassStyle;

   /**
    * Only the label has a fallback. The title and the three classes keep the argument as given,
    * null included. For example, with customLabel null and defaultLabel "salva", the label becomes
    * "salva".
    */
   Command (String defaultLabel, String customLabel, String customTitle, String customDivClassStyle, String customSpanClassStyle, String customButtonClassStyle) {
      this.label            = (customLabel            != null) ? customLabel            : defaultLabel;   // valorizzazione di default, accetta init a null
      this.title            = (customTitle            != null) ? customTitle            : null;
      this.divClassStyle    = (customDivClassStyle    != null) ? customDivClassStyle    : null;           // usato nei metodi di render...
      this.spanClassStyle   = (customSpanClassStyle   != null) ? customSpanClassStyle   : null;           // usato nei metodi di render...
      this.buttonClassStyle = (customButtonClassStyle != null) ? customButtonClassStyle : null;           // usato nei metodi di render...
   }



   //#############################################################################
   //#### COSTANTI (STATIC) ###################################
   private static final String COMMID_ASSIGNMENT         = Config.getInstance().getButtonName_customCommand_assignmentOperator();

   /**
    * Static fields are initialised after all enum constants are built, so the constructor must not
    * read these values. They are ready by the time any render method runs. The separator divides a
    * command name from its serialized parameters.
    */
   private static final String SEPARATOR_COMMAND_PARAMETERS = Config.getInstance().getSepatatorCommandParameters();

   /**
    * Fallback classes handed to Utils.styleClass next to the per-command div and button classes.
    */
   private static final String DEFAULT_CLASS_DIV_BUTTON     = Config.getInstance().getClass_div_button();
   private static final String DEFAULT_CLASS_BUTTON         = Config.getInstance().getClass_button();


   //#############################################################################
   //#### VALORE RESTITUITO DAL COMMAND CORRENTE (STATIC) ########
   public static Command getCommand(String commId) {
      // Three outcomes. A null id gives NO_COMMAND. An id that matches a constant gives that
      // constant. Any other id gives AGGR_commId. The method never returns null.
      Command command = null;
      if (commId != null) {
         // Constants are tested in declaration order, and the first match wins. When one name
         // followed by the separator is a prefix of another id, the earlier constant is chosen.
         for (Command c : Command.values()) {
            // An id matches either by equality with the name or by starting with the name plus the
            // separator. The separator is read from Config again here, not from the static
            // constant. For example, "SAVE_PAGE" followed by the separator and "id=5" resolves to
            // SAVE_PAGE, as produced by renderButtonType.
            if (
                     c.name().equals(commId) ||
                     commId.startsWith(c.name() + Config.getInstance().getSepatatorCommandParameters())
               ) { command = c; break; }
         }
         // Unrecognised ids, including the empty string, are handed to the aggregator constant and
         // are not rejected.
         if (command == null) {                                // comando non riconosciuto: di default ritorna AGGR_commId (il componente aggregatore del commId)
            command = Command.AGGR_commId;
         }
      } else {
         // A request without any command id is modelled as NO_COMMAND, not as null.
         command = Command.NO_COMMAND;
      }
      return command;
   }


   //#############################################################################
   //#### GETTER ############################
   public String getLabel()            { return this.label;            }
   /**
    * These may return null for NO_COMMAND, GO_TO_PAGE, DELETE_SUBMODEL and AGGR_commId, and for
    * any constant whose configured value is null.
    */
   public String getTitle()            { return this.title;            }
   public String getDivClassStyle()    { return this.divClassStyle;    }
   public String getSpanClassStyle()   { return this.spanClassStyle;   }
   public String getButtonClassStyle() { return this.buttonClassStyle; }


   //#############################################################################
   //##### RENDER JSP ### STRINGBUFFER ###########################

   private String renderOpenDivSpan()  {
      // Opens the div and span shared by all rendered controls. Both classes go through
      // Utils.styleClass, and only the div gets a default class.
      StringBuffer openDivSpan = new StringBuffer();
                      openDivSpan.append("\t<div "  + Utils.styleClass(this.divClassStyle , DEFAULT_CLASS_DIV_BUTTON) + ">\n");
                      openDivSpan.append("\t\t<span " + Utils.styleClass(this.spanClassStyle)                                     + ">\n");
      return openDivSpan.toString();
   }
   private String renderCloseDivSpan() {
      // Closes, in reverse order, the span and div that renderOpenDivSpan opened. Each control is
      // built between these two calls.
      StringBuffer closeDivSpan = new StringBuffer();
                      closeDivSpan.append("\t\t</span>\n");
                      closeDivSpan.append("\t</div>\n");
      return closeDivSpan.toString();
   }

   /**
    * Uses this command's own label as the link text, shown.
    */
   public String renderLink(String urlPathAndArgs) { // link costruiti in base alla path passata ed al comando corrente
      return renderLink(urlPathAndArgs, this.label, false);
   }
   /**
    * Same as the single-argument form, but can hide the label text while keeping the wrapper and
    * the anchor.
    */
   public String renderLink(String urlPathAndArgs, boolean hideLabel) { // come sopra
      return renderLink(urlPathAndArgs, this.label, hideLabel);
   }
   public String renderLink(String urlPathAndArgs, String altLabel, boolean hideLabel) { // come sopra
      // Rendering is skipped, and an empty string returned, when Utils.isEmpty reports altLabel
      // empty. The check is on altLabel, not on this.label. hideLabel only blanks the anchor text.
      StringBuffer link = new StringBuffer();
      if (!Utils.isEmpty(altLabel)) {
         link.append(renderOpenDivSpan());
                 // urlPathAndArgs is concatenated into the href attribute as given. Title and
                 // class attributes come from the Utils helpers, with DEFAULT_CLASS_BUTTON passed
                 // as the button fallback.
                 link.append("\t\t\t<a href=\"" + urlPathAndArgs + "\" " +  Utils.title(this.title) + " " + Utils.styleClass(this.buttonClassStyle, DEFAULT_CLASS_BUTTON) + ">" + (hideLabel ? "" : altLabel) + "</a>\n");
         link.append(renderCloseDivSpan());
      }
      return link.toString();
   }

   /**
    * Reset controls are rendered with the label shown and no parameters.
    */
   public String renderButtonReset(boolean isIE8orSuperior) {
      return renderButtonReset(isIE8orSuperior, false);
   }
   public String renderButtonReset(boolean isIE8orSuperior, boolean hideLabel) {
      // The flag selects a button element when true and an input element otherwise. Reset always
      // passes empty parameters, so no separator is appended.
      if (isIE8orSuperior)
                                   return renderButtonType ("reset" , hideLabel, "");
      else                         return renderInputType  ("reset" , hideLabel, "");
   }
   public String renderButtonSubmit(boolean isIE8orSuperior) {
      // Delegates with an empty parameter string, which renderButtonType and renderInputType treat
      // as no parameters.
      return renderButtonSubmit(isIE8orSuperior, "");
   }
   public String renderButtonSubmit(boolean isIE8orSuperior, String serializedParams) {
      // Keeps the label visible while attaching serialized parameters after the command name.
      return renderButtonSubmit(isIE8orSuperior, false, serializedParams);
   }
   public String renderButtonSubmit(boolean isIE8orSuperior, boolean hideLabel) {
      // Hides the label and sends no parameters.
      return renderButtonSubmit(isIE8orSuperior, hideLabel, "");
   }
   public String renderButtonSubmit(boolean isIE8orSuperior, boolean hideLabel, String serializedParams) {
      // The same element choice as renderButtonReset applies. The serialized parameters are
      // forwarded unchanged for the chosen renderer to append.
      if (isIE8orSuperior)
                                   return renderButtonType ("submit", hideLabel, serializedParams);
      else                         return renderInputType  ("submit", hideLabel, serializedParams);
   }
   private String renderButtonType(String type, boolean hideLabel, String serializedParams) {
      // Output is produced only when Utils.isEmpty reports this command's label non-empty.
      // Otherwise the result is an empty string.
      StringBuffer button = new StringBuffer();
      if (!Utils.isEmpty(this.label)) {
         // The button's name is the AGGR_commId label, and its value is the constant name plus,
         // only when the parameters are non-null and non-empty, the separator and the parameters.
         // For example, PRINT_FORM with empty parameters gives a value of exactly "PRINT_FORM",
         // which getCommand resolves by equality.
         button.append(renderOpenDivSpan());
                 // il comando (con gli eventuali parametri) e' codificato nel value del bottone
                 button.append("\t\t\t<button type=\"" + type + "\" " + "name=\"" + AGGR_commId.getLabel() + "\" " + "value=\""+ this.name() +((serializedParams!=null && serializedParams.length() > 0) ? (SEPARATOR_COMMAND_PARAMETERS + serializedParams) : "")+"\" " + Utils.title(this.title) + " " + Utils.styleClass(this.buttonClassStyle , DEFAULT_CLASS_BUTTON) + ">" + (hideLabel ? "" : this.label) + "</button>\n");
         button.append(renderCloseDivSpan());
      }
      return button.toString();
   }
   private String renderInputType(String type, boolean hideLabel, String serializedParams) {
      // Same label guard as renderButtonType.
      StringBuffer button = new StringBuffer();
      if (!Utils.isEmpty(this.label)) {
         // An input's value is its visible text, so the command moves into the name attribute. The
         // name is built from the AGGR_commId label, COMMID_ASSIGNMENT, the constant name and the
         // optional separator with parameters. The value holds the label, or an empty string when
         // hideLabel is set.
         button.append(renderOpenDivSpan());
                 // il comando (con gli eventuali parametri) e' codificato nel name, il value contiene l'etichetta
                 button.append("\t\t\t<input type=\"" + type + "\" " + "name=\"" + AGGR_commId.getLabel() + COMMID_ASSIGNMENT + this.name()+((serializedParams!=null && serializedParams.length() > 0) ? (SEPARATOR_COMMAND_PARAMETERS + serializedParams) : "")+"\" " + "value=\""+ (hideLabel ? "" : this.label) +"\" " + Utils.title(this.title) + " " + Utils.styleClass(this.buttonClassStyle , DEFAULT_CLASS_BUTTON) + "/>\n");
         // Closes the wrapper opened before the input, matching the button variant so both produce
         // the same surrounding structure.
         button.append(renderCloseDivSpan());
      }
      return button.toString();
   }
   //#############################################################################




   // FINE /enum command/
}
