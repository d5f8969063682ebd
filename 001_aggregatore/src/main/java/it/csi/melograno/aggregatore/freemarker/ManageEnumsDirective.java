/*
 * Looks up a data-model variable named by the string form of the "enum" parameter. If it is a
 * SimpleSequence, each element is assigned in turn to "value". It then sets "key" to the wrapped
 * parameter and renders the body once. The parameter is required, because toString() is called on
 * it directly.
 */
package it.csi.melograno.aggregatore.freemarker;

import freemarker.core.Environment;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import it.csi.melograno.aggregatore.business.ContextProvider;

import java.io.IOException;
import java.util.Map;

import org.apache.log4j.Logger;

public class ManageEnumsDirective implements TemplateDirectiveModel {
  private Logger logger = Logger.getLogger(ContextProvider
      .getAggregatoreConfig().getLoggerName()
      + ".freemarker");

  public void execute(Environment env, Map params, TemplateModel[] loopVars,
      TemplateDirectiveBody body) throws TemplateException, IOException {
    logger.debug("ManageEnumsDirective:BEGIN");

    if (env.getDataModel().get(params.get("enum").toString()) instanceof SimpleSequence) {
      SimpleSequence seq = (SimpleSequence) env.getDataModel().get(params.get("enum").toString());
      // Each pass overwrites the same two variables, so only the last element survives. For a
      // sequence [a, b, c], the body sees value = c.
      for (int i = 0; i < seq.size(); i++) {
        env.setVariable("key", env.getObjectWrapper().wrap(params.get("enum")));
        env.setVariable("value", seq.get(i));
      }
    }

    env.setVariable("key", env.getObjectWrapper().wrap(params.get("enum")));

    body.render(env.getOut());
    logger.debug("ManageEnumsDirective:END");
  }
}
