/*
 * Renders a navigation bar of tabs as a ul inside a div: home, list and menu tabs, plus one tab
 * per index section when the mode is not list mode. doStartTagImpl picks which tabs are links or
 * plain spans from the inherited state's mode and command, and renderBar builds the markup. Each
 * tab goes through renderTab, which resolves label and URL from the visibility, label and URL
 * attributes set by the setters. Section tabs link to the first page of their section that has a
 * description, carrying the form data held in state.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import static it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.TagUtils.Switch.OFF;
import static it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.TagUtils.Switch.ON;

import it.csi.melograno.aggregatore.business.IndexItem;
import it.csi.melograno.aggregatore.business.IndexTree;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.TagUtils.Switch;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.Command;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.FormState;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.OperationMode;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.IOException;
import java.util.Collection;

public class BarTag extends Tag {
  
  private static final long serialVersionUID = 1L;
  private static final String CLASS_NAME = "BarTag";

  private String homeLabel;
  /**
   * The visibility flags are tri-state: null gives the default label and URL, true gives the
   * custom label or URL when set, and false omits the tab.
   */
  private Boolean homeVisible;
  private String listLabel;
  private String listUrl;
  private Boolean listVisible;
  private String menuLabel;
  private String menuUrl;
  private Boolean menuVisible;

  
  public void setHomeLabel(String homeLabel) {
    this.homeLabel = homeLabel;
  }
  
  public void setHomeVisible(Boolean homeVisible) {
    this.homeVisible = homeVisible;
  }
  
  public void setListLabel(String listLabel) {
    this.listLabel = listLabel;
  }
  
  public void setListUrl(String listUrl) {
    this.listUrl = listUrl;
  }
  
  public void setListVisible(Boolean listVisible) {
    this.listVisible = listVisible;
  }
  
  public void setMenuLabel(String menuLabel) {
    this.menuLabel = menuLabel;
  }
  
  public void setMenuUrl(String menuUrl) {
    this.menuUrl = menuUrl;
  }
  
  public void setMenuVisible(Boolean menuVisible) {
    this.menuVisible = menuVisible;
  }

  @Override
  public int doStartTagImpl() throws AggregatoreException, IOException {
    final String logprefix = "["+CLASS_NAME+"::doStartTagImpl] ";
    logger.debug(logprefix+"BEGIN");
    pageContext.getOut().append("<!-- "+CLASS_NAME+" BEGIN -->\n");
    
    String bar;
    // In go-to-page mode no bar is written, though the BEGIN marker comment has already been
    // emitted.
    if (state.getMODE() == OperationMode.GO_TO_PAGE_MODE) {
      // non stampa la barra
      bar = "";
    }
    else {
      // renderBar takes a switch and a current flag for home, list and menu in that order; ON
      // renders a link and OFF a plain span.
      switch (state.getCOMMAND()) {
        case NO_COMMAND:
          // non stampa la barra
          bar = "";
          break;
        case LIST_PAGE:
          // la tab corrente e' lista; il menu e' disabilitato
          bar = renderBar(
              ON, false, 
              OFF, true, 
              OFF, false);
          break;
        case INSERT_FORM:
          // When the state has messages the bar is rendered as for LIST_PAGE, with list current
          // and menu as a span; otherwise menu is current.
          if (state.existMessages()) {
            // la tab corrente e' lista; il menu e' disabilitato
            bar = renderBar(
                ON, false, 
                OFF, true, 
                OFF, false);
          }
          else {
            // la tab corrente e' menu; le altre sono attive
            bar = renderBar(
                ON, false, 
                ON, false, 
                OFF, true);
          }
          break;
        case DELETE_FORM:
          // la tab corrente e' lista; le altre sono abilitate
          bar = renderBar(
              ON, false, 
              OFF, true, 
              ON, false);
          break;
        default:
          // With no page id, menu is current; on a page all three main tabs are links and the
          // current marker falls to the section tabs.
          if (state.getPageId() == null) {
            // la tab corrente e' menu; le altre sono attive
            bar = renderBar(
                ON, false, 
                ON, false, 
                OFF, true);
          }
          else {
            // le tab principali sono attive, tranne quella corrente che dipende dal tipo di pagina
            bar = renderBar(
                ON, false, 
                ON, false, 
                ON, false);
          }
          break;
      }
    }
    
    pageContext.getOut().append(bar);
    
    logger.debug(logprefix+"END");
    // The tag body is never evaluated.
    return SKIP_BODY;
  }
  
  @Override
  public int doEndTagImpl() throws AggregatoreException, IOException {
    final String logprefix = "["+CLASS_NAME+"::doEndTagImpl] ";
    logger.debug(logprefix+"BEGIN");
    pageContext.getOut().append("<!-- "+CLASS_NAME+" END -->\n");
    logger.debug(logprefix+"END");
    return EVAL_PAGE;
  }
  
  /**
   * Home passes a null custom URL, so when visible it always links to the configured home URL.
   */
  private String renderBar(Switch homeTabSwitch, boolean isCurrentHomeTab,
      Switch listTabSwitch, boolean isCurrentListTab,
      Switch menuTabSwitch, boolean isCurrentMenuTab) throws AggregatoreException {
    StringBuffer bar = new StringBuffer();
    bar.append("\t<ul "+Utils.styleClass(Config.getInstance().getClass_ul_barContainer())+">\n");
    bar.append(renderTab(
        this.homeVisible, false, 
        isCurrentHomeTab, 
        homeTabSwitch, 
        Command.HOME_PAGE.getLabel(), this.homeLabel, 
        Config.getInstance().getHomeUrl(), null));
    bar.append(renderTab(
        this.listVisible, false, 
        isCurrentListTab, 
        listTabSwitch, 
        Command.LIST_PAGE.getLabel(), this.listLabel, 
        getDefaultListUrl(), this.listUrl));

    OperationMode mode = this.state.getMODE();
    // In list mode the menu tab is forced disabled (a span with the disabled class) and no section
    // tabs are added.
    if (mode == OperationMode.LIST_PAGE_MODE) {
      bar.append(renderTab(
          this.menuVisible, true, 
          isCurrentMenuTab, 
          menuTabSwitch, 
          Command.MENU_PAGE.getLabel(), this.menuLabel, 
          getDefaultMenuUrl(), this.menuUrl));
    }
    else {
      bar.append(renderTab(
          this.menuVisible, false, 
          isCurrentMenuTab, 
          menuTabSwitch, 
          Command.MENU_PAGE.getLabel(), this.menuLabel, 
          getDefaultMenuUrl(), this.menuUrl));

      String formId = this.state.getFormId();
      Integer formProg = this.state.getFormProg();
      String formType = this.state.getFormType();
      String formDesc = this.state.getFormDesc();
      String formName = this.state.getFormName(); 
      String formState = this.state.getFormState();
      String draftStr = this.state.getDraftStr(); 
      // indice
      IndexTree index = this.state.getIndex();
      // Assumes the state index is non-null; each root node is a section, its children are pages.
      for (IndexItem sectItem : index.getRootNodes()) {
        Integer sectId = sectItem.getXpathId();
        String sectXp = sectItem.getXpathQuery();
        String sectDesc = sectItem.getDescription1();
        Collection<IndexItem> pageItemList = sectItem.getChildren();
        // seleziona la prima pagina della sezione con descrizione
        for (IndexItem pageItem : pageItemList) {
          Integer pageId = pageItem.getXpathId();
          String pageXp = pageItem.getXpathQuery();
          String pageDesc = pageItem.getDescription2();
          boolean isEnabled = pageItem.isEnabled();
          if (Utils.isEmpty(pageDesc)) {
            continue;
          }

          // Builds urlpath?idArgs&additionalArgs with the ACCESS_PAGE command for this section and
          // page.
          String pageUrl = 
              Config.getInstance().getUrlpath()+"?"
              + getIdArgs(mode, Command.ACCESS_PAGE, formId, formProg, sectId, sectXp, pageId, pageXp)
              + ARG_AND
              + getAdditionalArgs(formType, formDesc, formName, formState, draftStr);
          Switch sectTabSwitch;
          // For editable states the current section's tab is OFF and the others are links. FROZEN
          // and CLOSED allow navigation only when enableReadOnlyAccess is "true"; otherwise, as
          // for any other state, every section tab is OFF.
          switch (FormState.cast(formState)) {
            case UNDEFINED:
            case UNVERIFIED:
            case VERIFIED_OK:
            case VERIFIED_OW:
            case VERIFIED_KO:
              sectTabSwitch = (sectId.equals(this.state.getSectId())) ? OFF : ON;
              break;
            case FROZEN:
            case CLOSED:
              if (Boolean.valueOf(Config.getInstance().getEnableReadOnlyAccess())) {
                sectTabSwitch = (sectId.equals(this.state.getSectId())) ? OFF : ON;
              }
              else {
                sectTabSwitch = OFF;
              }
              break;
            default:
              sectTabSwitch = OFF;
              break;
          }
          // Visibility is forced true with no custom label, so the label is always sectDesc; a
          // page that is not enabled renders as a disabled span whatever the switch, and isCurrent
          // follows from OFF.
          bar.append(renderTab(
              true, 
              !isEnabled, 
              sectTabSwitch == OFF, 
              sectTabSwitch, 
              sectDesc, null, 
              pageUrl, null));
          break;
        }
      }
    }

    bar.append("\t</ul>\n");
    Utils.wrapByDiv(bar, Config.getInstance().getClass_div_barContainer());
    return bar.toString();
  }
  
  /**
   * A null label, from isVisible false, yields an empty string. Disabled takes precedence over the
   * switch; OFF gives a span, marked current when isCurrent, and ON gives a link. Example:
   * isVisible true, customLabel null, customUrlPath "x" yields label defaultLabel and href "x".
   */
  private String renderTab(Boolean isVisible, boolean isDisabled, boolean isCurrent, 
      Switch tabSwitch, 
      String defaultLabel, String customLabel, 
      String defaultUrlPath, String customUrlPath) {
    StringBuffer tab = new StringBuffer();
    String label;
    String urlPath;
    if (isVisible == null) {
      // la visibilita' della tab non e' stata impostata: assume il valore di default
      label = defaultLabel;
      urlPath = defaultUrlPath;
    }
    else if (isVisible) {
      // la tab e' stata configurata visibile
      label = (customLabel == null) ? defaultLabel : customLabel;
      urlPath = (customUrlPath == null) ? defaultUrlPath : customUrlPath;
    }
    else {
      // la tab e' stata configurata non visibile
      label = null;
      urlPath = null;
    }

    if (label != null) {
      if (isDisabled) {
        tab.append("\t\t<li " + Utils.styleClass(Config.getInstance().getClass_li_barDisabled()) + ">\n");
        tab.append("\t\t\t<span>" + label + "</span>\n");
        tab.append("\t\t</li>\n");
      }
      else {
        switch (tabSwitch) {
          case OFF:
            tab.append("\t\t<li" +  ((isCurrent) ? " id=\"current\"" : "") + ">\n");
            tab.append("\t\t\t<span>" + label + "</span>\n");
            tab.append("\t\t</li>\n");
            break;
          default:
            tab.append("\t\t<li>\n");
            tab.append("\t\t\t<a href=\"" + urlPath + "\">" + label + "</a>\n");
            tab.append("\t\t</li>\n");
            break;
        }
      }
    }

    return tab.toString();
  }
  
  /**
   * The list tab returns to altBackUrlFromMenu when set, else to urlpath, always with list-mode
   * and LIST_PAGE arguments appended.
   */
  private String getDefaultListUrl() {
    return getDefaultUrlPath(
        Config.getInstance().getAltBackUrlFromMenu(), 
        OperationMode.LIST_PAGE_MODE, 
        Command.LIST_PAGE);
  }
  
  /**
   * Unlike the list URL, the menu URL keeps the mode taken from the state's mode id and uses
   * altBackUrlFromPage.
   */
  private String getDefaultMenuUrl() {
    return getDefaultUrlPath(
        Config.getInstance().getAltBackUrlFromPage(), 
        OperationMode.getOperationMode(this.state.getModeId()), 
        Command.MENU_PAGE);
  }
    
  /**
   * An empty alternative URL per Utils.isEmpty falls back to the configured urlpath; the mode and
   * command arguments are appended in both cases.
   */
  private String getDefaultUrlPath(String altUrlPath, OperationMode mode, Command command) {
    String resUrlPath;
    if (!Utils.isEmpty(altUrlPath)) {
      resUrlPath = altUrlPath;
    }
    else {
      resUrlPath = Config.getInstance().getUrlpath();
    }
    
    String resUrlPathAndArgs = appendArgsToUrlPath(resUrlPath, mode, command);
    return resUrlPathAndArgs;
  }

}
