/*
 * JSP tag that writes navigation markup for the current form, enclosed in BEGIN and END HTML
 * comments. doStartTagImpl decides from the operation mode, the command and any pending messages
 * whether a menu is shown; when it is, renderMenu builds it from the form state. With no current
 * page id it renders a table of sections, their pages and a state per section. Otherwise it
 * renders a tab list for the section that holds the current page. Section state comes from each
 * section's outcome, or from the pages the aggregator returns for the form when some section has
 * no outcome.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.business.AggregatoreFactory;
import it.csi.melograno.aggregatore.business.IndexItem;
import it.csi.melograno.aggregatore.business.IndexTree;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.Command;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.FormState;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.OperationMode;
import it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo.SectState;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class MenuTag extends Tag {

  private static final long serialVersionUID = 1L;

  private static final String CLASS_NAME = "MenuTag";

  /**
   * A null value counts as true, so only an explicit false hides the section heading shown above
   * the page tabs.
   */
  private Boolean sectTabVisible;

  public void setSectTabVisible(Boolean sectTabVisible) {
    this.sectTabVisible = sectTabVisible;
  }

  /**
   * Written into the state cell of a section while its pages are still being processed, then
   * replaced by the section state label once that state is known.
   */
  private static final String SECT_STATE_PLACEHOLDER = "@@@SECT_STATE@@@";

  @Override
  public int doStartTagImpl() throws AggregatoreException, IOException {
    final String logprefix = "[" + CLASS_NAME + "::doStartTagImpl] ";
    logger.debug(logprefix + "BEGIN");
    pageContext.getOut().append("<!-- " + CLASS_NAME + " BEGIN -->\n");
    final String menu;
    // Go-to-page mode never gets a menu, whatever the command.
    if (state.getMODE() == OperationMode.GO_TO_PAGE_MODE) {
      menu = "";
    } else {
      // A menu is rendered for INSERT_FORM without messages and for any command not listed here;
      // every other listed command yields an empty string.
      switch (state.getCOMMAND()) {
        case NO_COMMAND:
          menu = "";
          break;
        case LIST_PAGE:
          menu = "";
          break;
        case INSERT_FORM:
          // nessun menu se ci sono messaggi da mostrare
          if (state.existMessages()) {
            menu = "";
          } else {
            menu = renderMenu();
          }
          break;
        case DELETE_FORM:
          menu = "";
          break;
        default:
          menu = renderMenu();
          break;
      }
    }
    pageContext.getOut().append(menu);
    logger.debug(logprefix + "END");
    // The menu is produced entirely here, so any tag body is skipped.
    return SKIP_BODY;
  }

  @Override
  public int doEndTagImpl() throws AggregatoreException, IOException {
    final String logprefix = "[" + CLASS_NAME + "::doEndTagImpl] ";
    logger.debug(logprefix + "BEGIN");
    pageContext.getOut().append("<!-- " + CLASS_NAME + " END -->\n");
    logger.debug(logprefix + "END");
    return EVAL_PAGE;
  }

  /**
   * Builds the menu in a StringBuffer from the values held by state, then returns its text. Any
   * Throwable raised while building is rethrown as an AggregatoreException that keeps the original
   * message and cause.
   */
  private String renderMenu() throws AggregatoreException {
    StringBuffer menu = new StringBuffer();
    final OperationMode mode = state.getMODE();
    final String userId = state.getUserId();
    final String formId = state.getFormId();
    final String formType = state.getFormType();
    final String formDesc = state.getFormDesc();
    final Integer formProg = state.getFormProg();
    final String formName = state.getFormName();
    final String formState = state.getFormState();
    final String draftStr = state.getDraftStr();
    final TreeMap<String, Object> context = state.getContext();
    final IndexTree index = state.getIndex();
    try {
      // No current page id means the top-level table of sections; otherwise a tab list for one
      // section.
      if (state.getPageId() == null) { // menu di testa
        // se non ci sono le regole di business
        // dettate da una CFG, per la valorizzazione degli stati delle di sezioni
        // allora va applicato un algoritmo per ottenere lo stato delle sezioni
        // basato sul fatto che per ogni sezione sono state salvate un tot di pagine pari
        // a quelle disponibili
        Collection<IndexItem> pageItemList4Compile = null;
        // The saved-page list is fetched only when at least one section lacks an outcome.
        // Otherwise it stays null, and the fallback algorithm, its only reader, is never called.
        if (!existsRuleForEachSect(index)) {
          pageItemList4Compile = AggregatoreFactory.create().getIndexList(userId, formId, formProg, context);
        }
        menu.append(Config.getInstance().getXhtml_titleLabel_mainMenu() + "\n");
        menu.append("\t<table>\n");
        // inizio riga di intestazione
        menu.append("\t\t<tr>\n");
        menu
            .append("\t\t\t<th scope=\"col\">&nbsp;</th>\n");
        menu
            .append("\t\t\t<th scope=\"col\">" + Config.getInstance().getThLabel_mainMenu_state() + "</th>\n");
        menu.append("\t\t</tr>\n");
        // fine riga di intestazione
        for (final IndexItem sectItem : index.getRootNodes()) { // sezioni
          final Integer sectId = sectItem.getXpathId();
          final String sectXp = sectItem.getXpathQuery();
          final String sectDesc = sectItem.getDescription1();
          // inizio riga della sezione
          menu.append("\t\t<tr>\n");
          menu
              .append("\t\t\t<th scope=\"col\">" + Utils.toEmptyStr(sectDesc) + "</th>\n");
          menu.append("\t\t\t<th scope=\"col\">&nbsp;</th>\n");
          menu.append("\t\t</tr>\n");
          // fine riga della sezione
          final Collection<IndexItem> childPageItemList = sectItem.getChildren(); // figli di sezione
          final Collection<IndexItem> onlyEnabledChildAndGrandchildPageItemList = new ArrayList<IndexItem>();
          // Only children with a non-empty description1 get a row, so this count becomes the
          // rowspan of the section state cell.
          final int noPages = countNotEmptyPageDescriptions(childPageItemList);
          int noLinks = 0;
          int ccLoop = 0;
          for (final IndexItem childPageItem : childPageItemList) { // pagine
            final Integer pageId = childPageItem.getXpathId();
            final String pageXp = childPageItem.getXpathQuery();
            final String pageDesc = childPageItem.getDescription1();
            // The link carries the ACCESS_PAGE command, the section and page ids and xpaths, and
            // the form values, so following it opens that page.
            final String pageUrl = Config.getInstance().getUrlpath() + "?" +
                getIdArgs(mode, Command.ACCESS_PAGE, formId, formProg, sectId, sectXp, pageId, pageXp) + ARG_AND +
                getAdditionalArgs(formType, formDesc, formName, formState, draftStr);
            final boolean isEnabled = childPageItem.isEnabled();
            // inizio riga pagina
            if (!Utils.isEmpty(pageDesc)) { // solo le pagine che hanno una descrizione
              menu.append("\t\t<tr>\n");
              // Form state decides how each page cell looks. In the editable states an enabled
              // page becomes a link, while in FROZEN and CLOSED it is a link only if read-only
              // access is configured. A disabled page is plain text unless configuration hides it.
              // Other states always give plain text.
              switch (FormState.cast(formState)) {
                case UNDEFINED:
                case UNVERIFIED:
                case VERIFIED_OK:
                case VERIFIED_OW:
                case VERIFIED_KO:
                  if (isEnabled) { // pagine abilitate
                    menu
                        .append("\t\t\t<td><a href=\"" + pageUrl + "\">" + pageDesc + "</a></td>\n");
                    // noLinks counts the cells written for this section; only its value after the
                    // first child is ever checked.
                    ++noLinks;
                  } else { // pagine disabilitate
                    if (!Boolean.valueOf(Config.getInstance()
                        .getHideDisabledPages())) {
                      menu
                          .append("\t\t\t<td>" + pageDesc + "</td>\n");
                      ++noLinks;
                    }
                  }
                  break;
                case FROZEN:
                case CLOSED:
                  if (isEnabled) { // pagine abilitate
                    if (Boolean.valueOf(Config.getInstance()
                        .getEnableReadOnlyAccess())) {
                      menu
                          .append("\t\t\t<td><a href=\"" + pageUrl + "\">" + pageDesc + "</a></td>\n");
                      ++noLinks;
                    } else {
                      menu
                          .append("\t\t\t<td>" + pageDesc + "</td>\n");
                      ++noLinks;
                    }
                  } else { // pagine disabilitate
                    if (!Boolean.valueOf(Config.getInstance()
                        .getHideDisabledPages())) {
                      menu
                          .append("\t\t\t<td>" + pageDesc + "</td>\n");
                      ++noLinks;
                    }
                  }
                  break;
                default:
                  menu.append("\t\t\t<td>" + pageDesc + "</td>\n");
                  break;
              }
            }
            // fine riga pagina, eccetto la prima pagina:
            // per la prima pagina inserisco percio' il marker dello stato della sezione:
            // in fase di creazione del menu, ancora non conosco lo stato della sezione,
            // che determinero' dopo aver gestito le sue pagine e riportero' nel tag:
            if (++ccLoop == 1) { // solo sulla 1a pagina
              // se ci sono collegamenti abilito lo span sulle righe != dalle sezioni:
              if (noLinks > 0) {
                menu
                    .append("\t\t\t<td rowspan=\"" + noPages + "\">" +
                        SECT_STATE_PLACEHOLDER + "</td>\n");
              } else { // altrimenti una cella vuota e una con il marker:
                menu
                    .append("\t\t\t<td></td>\n");
                menu
                    .append("\t\t\t<td>" + SECT_STATE_PLACEHOLDER + "</td>\n");
              }
            }
            // Enabled pages and their enabled children feed the fallback state count, while a
            // disabled page and its children are left out.
            if (isEnabled) { // se la pagina e' disabilitata, insiema a quelle di appartenenza, viene saltata nel conteggio complessivo
              onlyEnabledChildAndGrandchildPageItemList.add(childPageItem); // ( non sara' incluso nel calcolare qual'e' lo stato
              onlyEnabledChildAndGrandchildPageItemList
                  .addAll(childPageItem.getOnlyEnabledChildren()); // eventuali di quelle appartenenti )
            }
          }
          // determino lo stato della sezione:
          // per ogni sezione dovrebbero essere definite delle regole di business per la valorizzazione degli stati delle di sezioni;
          // se queste regole di business sono mancanti si applica un algoritmo per ottenere lo stato delle sezioni
          // basato sul fatto che per ogni sezione sono state salvate un tot di pagine pari a quelle disponibili;
          // SECT_STATE_PLACEHOLDER viene sostituito con il valore appropriato:
          final String outcome = (String) sectItem.getOutcome();
          SectState sectState;
          // A section outcome takes precedence over the count of saved pages.
          if (outcome != null) {
            sectState = SectState.getSectState(outcome);
          } else {
            sectState = algorithmForSectStateBasedOnNumOfSavedPages(onlyEnabledChildAndGrandchildPageItemList,
                pageItemList4Compile);
          }
          // Earlier sections have already had their marker replaced, so replacing every occurrence
          // in the whole buffer touches only the current section's cell.
          menu = new StringBuffer(menu.toString().replace(SECT_STATE_PLACEHOLDER, sectState.getLabel()));
          // fine riga della sezione
          menu.append("\t\t</tr>\n");
        }
        // fine tabella
        menu.append("\t</table>\n");
        Utils.wrapByDiv(menu, Config.getInstance().getClass_div_menuContainer());
      } else { // pagina
        final String page = state.getPage();
        // Tabs submit the form instead of linking when the page text contains the configured
        // directive string.
        final boolean submitFormOnChangePageTabs = page
            .contains(Config.getInstance().getDirectiveSubmitFormOnChangePageTabs());
        final IndexItem pageItem = index.getItem(state.getPageId());
        final IndexItem parentItem = pageItem.getParent();
        final IndexItem grandParentItem = parentItem.getParent();
        // With a grandparent, the current page sits under a tab page, and the grandparent is the
        // section. Otherwise the parent is the section.
        final IndexItem sectItem = (grandParentItem != null) ? grandParentItem : parentItem; // la sezione e' il nonno, se esiste
        final Integer sectId = sectItem.getXpathId();
        final String sectXp = sectItem.getXpathQuery();
        if (sectTabVisible == null || sectTabVisible) {
          final String sectDesc = sectItem.getDescription2();
          if (!Utils.isEmpty(sectDesc)) {
            menu.append("<h3>" + sectDesc + "</h3>\n");
          }
        }
        // inizio tabella di pagina
        menu
            .append("\t<ul " + Utils.styleClass(Config.getInstance().getClass_ul_tabContainer()) +
                ">\n");
        boolean currentPageTabFound = false;
        // Keyed by page id in child order, so a later put for an existing id replaces that tab in
        // its original position.
        final LinkedHashMap<Integer, String> pageTabMap = new LinkedHashMap<Integer, String>();
        final Collection<IndexItem> childPageItemList = sectItem.getChildren(); // figli di sezione
        for (final IndexItem childPageItem : childPageItemList) { // pagine
          final Integer pageId = childPageItem.getXpathId();
          final String pageXp = childPageItem.getXpathQuery();
          final String pageDesc = childPageItem.getDescription2();
          final boolean isEnabled = childPageItem.isEnabled();
          if (!Utils.isEmpty(pageDesc)) { // solo le pagine che hanno una descrizione
            // pagina corrente
            if (state.equalsPageId(pageId)) {
              pageTabMap
                  .put(
                      pageId,
                      "\t\t<li " + Utils.styleClass(Config.getInstance().getClass_li_tabActive()) + "><span " +
                          Utils.styleClass(Config.getInstance().getClass_span_tabActive()) + "><strong>" +
                          pageDesc +
                          "</strong></span></li>\n");
              currentPageTabFound = true;
              continue;
            }
            // pagine abilitate
            if (isEnabled) {
              // Each tab gets a script function named after the directive plus "_tab" and the page
              // id; for example, directive X and page 7 give X_tab7. The function copies the page
              // id and xpath into the hidden fields, then clicks the hidden submit button added
              // after the list.
              if (submitFormOnChangePageTabs) {
                final StringBuffer pageTab = new StringBuffer();
                pageTab.append("\t\t<li>\n");
                pageTab
                    .append("\t\t\t<a href=\"#\" onclick=\"" +
                        Config.getInstance().getDirectiveSubmitFormOnChangePageTabs() + "_tab" + pageId
                        + "()\">" + pageDesc + "</a>\n");
                pageTab.append("\t\t\t<script language=\"javascript\">\n");
                pageTab
                    .append("\t\t\t\tfunction " +
                        Config.getInstance().getDirectiveSubmitFormOnChangePageTabs() + "_tab" + pageId
                        + "() {\n");
                pageTab.append("\t\t\t\t\t$(\"#id_AGGR_pageId\").val(\"" + pageId + "\");\n");
                pageTab.append("\t\t\t\t\t$(\"#id_AGGR_pageXp\").val(\"" + pageXp + "\");\n");
                pageTab.append("\t\t\t\t\t$(\"#id_" +
                    Config.getInstance().getDirectiveSubmitFormOnChangePageTabs() +
                    "\").click();\n");
                pageTab.append("\t\t\t\t}\n");
                pageTab.append("\t\t\t</script>\n");
                pageTab.append("\t\t</li>\n");
                pageTabMap
                    .put(
                        pageId,
                        pageTab.toString());
              } else {
                final String pageUrl = Config.getInstance().getUrlpath() + "?" +
                    getIdArgs(mode, Command.ACCESS_PAGE, formId, formProg, sectId, sectXp, pageId, pageXp) + ARG_AND +
                    getAdditionalArgs(formType, formDesc, formName, formState, draftStr);
                pageTabMap
                    .put(
                        pageId,
                        "\t\t<li><a href=\"" + pageUrl + "\">" + pageDesc + "</a></li>\n");
              }
            } else { // pagine disabilitate
              if (!Boolean.valueOf(Config.getInstance()
                  .getHideDisabledPages())) {
                pageTabMap
                    .put(
                        pageId,
                        "\t\t<li " + Utils.styleClass(Config.getInstance().getClass_li_tabNoActive()) +
                            "><span>" + pageDesc
                            + "</span></li>\n");
              }
            }
          }
        }
        // When the current page is a grandchild, no section child matched its id, so its parent, a
        // direct child of the section, is marked active instead. The put replaces the parent's tab
        // in place, or appends one if that tab was skipped.
        if (!currentPageTabFound && grandParentItem != null) { // la pagina corrente e' figlia di una scheda
          final Integer currPageId = state.getPageId();
          final IndexItem currPageItem = index.getItem(currPageId);
          final Integer currPageParentId = currPageItem.getXpathParentId();
          final String currPageParentDesc = getIndexItem(childPageItemList, currPageParentId).getDescription2();
          pageTabMap
              .put(
                  currPageParentId,
                  "\t\t<li " + Utils.styleClass(Config.getInstance().getClass_li_tabActive()) + "><span " +
                      Utils.styleClass(Config.getInstance().getClass_span_tabActive()) + "><strong>" +
                      currPageParentDesc + "</strong></span></li>\n");
        }
        // appendo le schede nell'ordine desiderato
        final Iterator<Integer> pageTabIter = pageTabMap.keySet().iterator();
        while (pageTabIter.hasNext()) {
          final Integer pageId = pageTabIter.next();
          final String pageTab = pageTabMap.get(pageId);
          menu.append(pageTab);
        }
        // esco dalla tabella di pagina
        menu.append("\t</ul>\n");
        // appendo il pulsante di submit nascosto se previsto
        if (submitFormOnChangePageTabs) {
          menu.append("\t<input id=\"id_" +
              Config.getInstance().getDirectiveSubmitFormOnChangePageTabs() +
              "\" hidden=\"hidden\" type=\"submit\" name=\"" + Command.AGGR_commId.getLabel() + "\" value=\"" +
              Command.ACCESS_PAGE + "\" />\n");
        }
        Utils.wrapByDiv(menu, Config.getInstance().getClass_div_tabContainer());
      }
    } catch (final Throwable e) {
      throw new AggregatoreException(e.getMessage(), e);
    }
    return menu.toString();
  }

  /**
   * Counts the items whose description1 is non-empty, adding the int value of each boolean test.
   */
  private int countNotEmptyPageDescriptions(Collection<IndexItem> itemColl) {
    int n = 0;
    for (final IndexItem item : itemColl) { // pagine
      final String pageDesc = item.getDescription1();
      n += Utils.toInt(!Utils.isEmpty(pageDesc)).intValue();
    }
    return n;
  }

  /**
   * Returns false at the first section without an outcome; it also returns true when there are no
   * sections.
   */
  private boolean existsRuleForEachSect(final IndexTree index) {
    for (final IndexItem sectItem : index.getRootNodes()) { // sezioni
      if (sectItem.getOutcome() == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Counts how many of the section's enabled pages appear in the compile list, using contains. For
   * example, with 3 pages, 0 found gives UNCOMPILED, 3 gives TERMINATED, and 1 or 2 gives
   * IN_PROGRESS. An empty page list gives UNCOMPILED because the zero check comes first.
   */
  private SectState algorithmForSectStateBasedOnNumOfSavedPages(
      Collection<IndexItem> onlyEnabledChildAndGrandchildPageItemList,
      final Collection<IndexItem> pageItemList4Compile) {
    int noSavedPages = 0;
    for (final IndexItem item : onlyEnabledChildAndGrandchildPageItemList) {
      noSavedPages += Utils.toInt(pageItemList4Compile.contains(item)).intValue();
    }
    if (noSavedPages == 0) {
      return SectState.UNCOMPILED;
    }
    if (noSavedPages == onlyEnabledChildAndGrandchildPageItemList.size()) {
      return SectState.TERMINATED;
    }
    return SectState.IN_PROGRESS;
  }

  /**
   * Linear search by xpath id that returns the first match, or null when no item matches.
   */
  private IndexItem getIndexItem(Collection<IndexItem> itemColl, Integer xpathId) {
    IndexItem result = null;
    for (final IndexItem indexItem : itemColl) {
      if (indexItem.getXpathId().equals(xpathId)) {
        result = indexItem;
        break;
      }
    }
    return result;
  }

}
