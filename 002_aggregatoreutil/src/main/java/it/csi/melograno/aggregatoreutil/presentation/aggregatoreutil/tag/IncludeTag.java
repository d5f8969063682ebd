/*
 * Abstract JSP tag that encloses an included fragment between two HTML comment markers, each
 * naming the concrete class from getCLASS_NAME() and, when set, the name attribute. The start tag
 * writes the BEGIN marker and asks for a buffered body. The end tag calls the subclass hook
 * doEndTagImpl4Include, then writes the END marker. Subclasses can use renderInclude to choose the
 * text to emit.
 */
package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag;

import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatoreutil.util.Utils;

import java.io.IOException;

public abstract class IncludeTag extends Tag {

  private static final long serialVersionUID = 1L;

  protected String name;

  protected String includeId;

  protected abstract String getCLASS_NAME();

  public void setName(String name) {
    this.name = name;
  }

  public void setIncludeId(String includeId) {
    this.includeId = includeId;
  }

  @Override
  public int doStartTagImpl() throws AggregatoreException, IOException {
    final String classname = getCLASS_NAME();
    final String logprefix = "[" + classname + "::doStartTagImpl] ";
    logger.debug(logprefix + "BEGIN (" + name + ")");
    pageContext.getOut().append("<!-- " + classname + (Utils.isEmpty(name) ? "" : (" name=\"" + name + "\"")) + " BEGIN -->\n");
    logger.debug(logprefix + "END");
    // EVAL_BODY_BUFFERED lets the container collect any body into bodyContent, which renderInclude
    // checks first.
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTagImpl() throws AggregatoreException, IOException {
    final String classname = getCLASS_NAME();
    final String logprefix = "[" + classname + "::doEndTagImpl] ";
    logger.debug(logprefix + "BEGIN (" + name + ")");
    // The subclass writes its content here, so this call must come before the END marker to land
    // between the two comments.
    this.doEndTagImpl4Include();
    pageContext.getOut().append("<!-- " + classname + (Utils.isEmpty(name) ? "" : (" name=\"" + name + "\"")) + " END -->\n");
    logger.debug(logprefix + "END");
    return EVAL_PAGE;
  }

  protected abstract void doEndTagImpl4Include() throws AggregatoreException, IOException;

  // il contenuto del body ha la precedenza sul template e sul contenuto di default
  protected String renderInclude(String formId, String includeId, String defaultContent) throws AggregatoreException {
    String include;
    if (bodyContent == null) {
      // With no body, an empty formId or includeId falls back to defaultContent passed through
      // Utils.toNullStr; for example, formId "F1" with an empty includeId never reaches
      // renderTemplate.
      if (Utils.isEmpty(formId) || Utils.isEmpty(includeId)) {
        include = Utils.toNullStr(defaultContent);
      } else {
        include = renderTemplate(formId, includeId, true, false);
      }
    } else {
      include = bodyContent.getString();
    }
    return include;
  }

}
