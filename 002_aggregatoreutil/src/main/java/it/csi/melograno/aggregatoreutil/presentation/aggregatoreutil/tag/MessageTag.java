/*
 * Writes the request's messages as HTML into the JSP output. doStartTagImpl emits an opening
 * marker, then the messages held by the shared state, then those held by its form data, and tells
 * the container to skip the tag body. doEndTagImpl emits the closing marker. renderMessages looks
 * up the configured general keys and validation keys in a message map and wraps each group in
 * configured divs, headers and footers. When none of those keys is present, it shows the map as a
 * per-field table instead.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.business.DataModel;
import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageTag extends Tag
{
  private static final long serialVersionUID = 1L;
  private static final String CLASS_NAME = "MessageTag";

  @Override
  public int doStartTagImpl()
   throws AggregatoreException, IOException
  {
    String logprefix = "[" + CLASS_NAME + "::" + "doStartTagImpl" + "] ";
    logger.debug(logprefix + "BEGIN");

    pageContext.getOut().append("<!-- MessageTag BEGIN -->"+"\n");

    String messages;
    // The state's messages and the form data's messages are rendered separately. Each becomes ""
    // when absent, so the concatenated write below adds nothing for a missing source.
    if ( state.existMessages() )
      messages = renderMessages( state.getMessages() );
    else
      messages = "";

    DataModel formData = state.getFormData();
    String formDataMessages;
    // The form data can be null, so it is checked before its messages are read.
    if ( formData!=null && formData.existMessages() )
      formDataMessages = renderMessages( formData.getMessages() );
    else
      formDataMessages = "";

    // State-level messages always come before form-data messages, in a single write.
    pageContext.getOut().append( messages+formDataMessages );

    logger.debug(logprefix + "END");
    // The tag body is never evaluated, so all visible output comes from this method and
    // doEndTagImpl.
    return SKIP_BODY;
  }

  @Override
  public int doEndTagImpl()
   throws AggregatoreException, IOException
  {
    String logprefix = "[" + CLASS_NAME + "::" + "doEndTagImpl" + "] ";
    logger.debug(logprefix + "BEGIN");

    pageContext.getOut().append("<!-- MessageTag END -->"+"\n");

    logger.debug(logprefix + "END");
    // Lets the container go on processing the rest of the page after the closing marker.
    return EVAL_PAGE;
  }

  /**
   * Returns "" for a null or empty map. Otherwise it appends up to three sections in fixed order:
   * general, validation, then field map. The field map appears only when all six known keys are
   * absent. A key that is present but holds an empty list counts as present. For example, a map
   * holding only an empty info list yields no general group (all three lists are empty) and no
   * field table (a known key exists), so the result is "".
   */
  private String renderMessages(Map<String, List<String>> messageMap)
  {
    StringBuffer message = new StringBuffer();

    if (messageMap != null && !messageMap.isEmpty())
    {
      List<String> messageListInfo = messageMap.get(Config.getInstance().getMessageKey_info());
      List<String> messageListWarn = messageMap.get(Config.getInstance().getMessageKey_warn());
      List<String> messageListError = messageMap.get(Config.getInstance().getMessageKey_error());
      // The group is emitted only when Utils.isEmpty reports at least one of the three lists as
      // non-empty.
      if ( !Utils.isEmpty(messageListInfo) || !Utils.isEmpty(messageListWarn) || !Utils.isEmpty(messageListError) )
      {
        String class_div_messageUniqueBox = Config.getInstance().getClass_div_messageUniqueBox();
        // If a unique-box class is configured, one wrapper div encloses every box of the group.
        // renderMessageBoxList then omits its own div. Otherwise each box gets its own div with
        // its per-type class.
        boolean isUniqueBox = !Utils.isEmpty(class_div_messageUniqueBox);
        if ( isUniqueBox )
          message.append("<div "+Utils.styleClass(class_div_messageUniqueBox)+">\n");

        // This is only a null check, so inside an emitted group an empty list still produces its
        // header and footer.
        if (messageListInfo != null)
          message.append( renderMessageBoxList(
              isUniqueBox,
              messageListInfo,
              Boolean.valueOf( Config.getInstance().getShowInfoList() ),
              Config.getInstance().getClass_div_messageInfo(),
              Config.getInstance().getXhtml_messageHeader_info(),
              Config.getInstance().getXhtml_messageFooter_info()
          ) );

        if (messageListWarn != null)
          message.append( renderMessageBoxList(
              isUniqueBox,
              messageListWarn,
              Boolean.valueOf( Config.getInstance().getShowWarnList() ),
              Config.getInstance().getClass_div_messageWarn(),
              Config.getInstance().getXhtml_messageHeader_warn(),
              Config.getInstance().getXhtml_messageFooter_warn()
          ) );

        if (messageListError != null)
          message.append( renderMessageBoxList(
              isUniqueBox,
              messageListError,
              Boolean.valueOf( Config.getInstance().getShowErrorList() ),
              Config.getInstance().getClass_div_messageError(),
              Config.getInstance().getXhtml_messageHeader_error(),
              Config.getInstance().getXhtml_messageFooter_error()
          ) );

        if ( isUniqueBox )
          message.append("</div>\n");
      }

      // The validation group mirrors the general one but uses its own keys and wrapper class, plus
      // per-type hide switches.
      List<String> messageListValidationInfo = messageMap.get(Config.getInstance().getMessageKey_validationInfo());
      List<String> messageListValidationWarn = messageMap.get(Config.getInstance().getMessageKey_validationWarn());
      List<String> messageListValidationError = messageMap.get(Config.getInstance().getMessageKey_validationError());
      if ( !Utils.isEmpty(messageListValidationInfo) || !Utils.isEmpty(messageListValidationWarn) || !Utils.isEmpty(messageListValidationError) )
      {
        String class_div_messageValidationUniqueBox = Config.getInstance().getClass_div_messageValidationUniqueBox();
        boolean isValidationUniqueBox = !Utils.isEmpty(class_div_messageValidationUniqueBox);
        if ( isValidationUniqueBox )
          message.append("<div "+Utils.styleClass(class_div_messageValidationUniqueBox)+">\n");

        // The hide switch drops the whole box, header and footer included. The show switch passed
        // inside only controls whether the individual message lines appear.
        if ( !Boolean.valueOf( Config.getInstance().getHideValidationInfoBox() ) && messageListValidationInfo != null)
          message.append( renderMessageBoxList(
              isValidationUniqueBox,
              messageListValidationInfo,
              Boolean.valueOf( Config.getInstance().getShowValidationInfoList() ),
              Config.getInstance().getClass_div_messageValidationInfo(),
              Config.getInstance().getXhtml_messageHeader_validationInfo(),
              Config.getInstance().getXhtml_messageFooter_validationInfo()
          ) );

        if ( !Boolean.valueOf( Config.getInstance().getHideValidationWarnBox() ) && messageListValidationWarn != null)
          message.append( renderMessageBoxList(
              isValidationUniqueBox,
              messageListValidationWarn,
              Boolean.valueOf( Config.getInstance().getShowValidationWarnList() ),
              Config.getInstance().getClass_div_messageValidationWarn(),
              Config.getInstance().getXhtml_messageHeader_validationWarn(),
              Config.getInstance().getXhtml_messageFooter_validationWarn()
          ) );

        if ( !Boolean.valueOf( Config.getInstance().getHideValidationErrorBox() ) && messageListValidationError != null)
          message.append( renderMessageBoxList(
              isValidationUniqueBox,
              messageListValidationError,
              Boolean.valueOf( Config.getInstance().getShowValidationErrorList() ),
              Config.getInstance().getClass_div_messageValidationError(),
              Config.getInstance().getXhtml_messageHeader_validationError(),
              Config.getInstance().getXhtml_messageFooter_validationError()
          ) );

        if ( isValidationUniqueBox )
          message.append("</div>\n");
      }

      /*
       * Se nessuna delle chiavi di messaggio note e' presente, i messaggi sono per campo e si rendono come mappa
       */
      if ( messageListInfo==null && messageListWarn==null && messageListError==null && messageListValidationInfo==null && messageListValidationWarn==null && messageListValidationError==null )
      {
        // Every entry of the map becomes a table row, so its keys serve as row labels.
        message.append( renderMessageBoxMap(
            messageMap,
            Boolean.valueOf( Config.getInstance().getShowFieldErrorMap() ),
            Config.getInstance().getClass_div_messageField(),
            Config.getInstance().getXhtml_messageHeader_field(),
            Config.getInstance().getXhtml_messageFooter_field()
        ) );
      }
    }

    return message.toString();
  }

  /**
   * Builds one box: an optional div, the header, the message lines if showMessageList is set, the
   * footer, and the closing div. The div is written only when the box is not already inside a
   * shared wrapper.
   */
  private String renderMessageBoxList(
      final boolean isUniqueBox,
      final List<String> messageList,
      final boolean showMessageList,
      final String class_div_message,
      final String xhtml_messageHeader,
      final String xhtml_messageFooter
  ) {
    StringBuffer message = new StringBuffer();

    if ( !isUniqueBox )
      message.append("<div "+Utils.styleClass(class_div_message)+">\n");
    message.append("\t"+Utils.toEmptyStr(xhtml_messageHeader)+"\n");
    if (showMessageList)
      message.append(renderMessageList(messageList));
    message.append("\t"+Utils.toEmptyStr(xhtml_messageFooter)+"\n");
    if ( !isUniqueBox )
      message.append("</div>\n");

    return message.toString();
  }

  /**
   * Same layout as renderMessageBoxList, but it always opens and closes its own div because the
   * field table never shares a wrapper.
   */
  private String renderMessageBoxMap(
      final Map<String, List<String>> messageMap,
      final boolean showMessageMap,
      final String class_div_message,
      final String xhtml_messageHeader,
      final String xhtml_messageFooter
  )
  {
    StringBuffer message = new StringBuffer();

    message.append("<div "+Utils.styleClass(class_div_message)+">\n");
    message.append("\t"+Utils.toEmptyStr(xhtml_messageHeader)+"\n");
    if (showMessageMap)
      message.append(renderMessageMap(messageMap));
    message.append("\t"+Utils.toEmptyStr(xhtml_messageFooter)+"\n");
    message.append("</div>\n");

    return message.toString();
  }

  /**
   * Writes one escaped message per line, each followed by a line break tag. An empty list yields
   * "".
   */
  private String renderMessageList(List<String> messageList)
  {
    StringBuffer sb = new StringBuffer();

    for (String message : messageList)
    {
      sb.append("\t\t\t\t" + escapeHtml(message) + "<br/>" + "\n");
    }

    return sb.toString();
  }

  /**
   * Builds a two-column table with 20%/80% widths and one row per map entry, in the map's
   * iteration order. The escaped key fills the first cell. The second cell is added only when that
   * entry's list has at least one message, so rows for empty lists have a single cell.
   */
  private String renderMessageMap(Map<String, List<String>> messageMap)
  {
    StringBuffer sb = new StringBuffer();

    sb.append("\t<table summary=\"mappa di messaggi\">\n");
    sb.append("\t\t<colgroup>\n");
    sb.append("\t\t\t<col width=\"20%\"/>\n");
    sb.append("\t\t\t<col width=\"80%\"/>\n");
    sb.append("\t\t</colgroup>\n");
    Iterator<Map.Entry<String, List<String>>> messageIter = messageMap.entrySet().iterator();
    while (messageIter.hasNext())
    {
      final Map.Entry<String, List<String>> messageEntry = messageIter.next();
      final String key = messageEntry.getKey();
      sb.append("\t\t<tr>\n");
      sb.append("\t\t\t<th>" + escapeHtml(key) + "</th>\n");
      if ( messageEntry.getValue().size()>0 )
      {
        sb.append("\t\t\t<th>\n");
        sb.append( renderMessageList( messageEntry.getValue() ) );
        sb.append("\t\t\t</th>\n");
      }
      sb.append("\t\t</tr>\n");
    }
    sb.append("\t</table>\n");
    return sb.toString();
  }

  /**
   * Replaces the five HTML-special characters with entities, one character at a time, and returns
   * null for null. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   */
  private static String escapeHtml(String text)
  {
    if (text == null)
      return null;
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

}
