/*
 * Renders the directive body as text and runs it as a BeanShell script, unless the environment's
 * custom attribute for BeanShell outside FreeMarker is true, in which case the body is skipped
 * entirely. The script sees five variables: tools, ns (the current FreeMarker namespace), logger,
 * model and context, the last two taken from environment custom attributes. Any BeanShell failure
 * while setting up or evaluating is rethrown as a RuntimeException. The body's text is never
 * written to the page output.
 */
package it.csi.melograno.aggregatore.freemarker;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.ParseException;
import bsh.TargetError;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.util.Constants;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.apache.log4j.Logger;

public class InjectModelDirective implements TemplateDirectiveModel {
    private Logger logger = Logger.getLogger(ContextProvider
            .getAggregatoreConfig().getLoggerName() + ".freemarker");

    /**
     * Interprete Beanshell
     */
    private Interpreter interpreteBsh;
    
    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException {
        // The flag attribute is cast to Boolean and unboxed, so it must be set on the environment
        // before this directive runs.
        logger.info("InjectModelDirective:BEGIN");
        
        // ...se il flag [beanshellOutsideFreemarker] non è impostato (...false), eseguo il beanshell qui...
        if (!(Boolean)env.getCustomAttribute(Constants.IS_BEANSHELL_OUTSIDE_FREEMARKER)) {
        	logger.info("InjectModelDirective: PERFORMING BEANSHELL INSIDE FREEMARKER");
            // The body goes into a private buffer rather than env.getOut(), so its text becomes
            // the script source and none of it reaches the rendered page.
            StringWriter sw = new StringWriter();
            body.render(sw);
            sw.flush();

            // preparo l'interprete BEANSHELL
            interpreteBsh = new Interpreter();

            // imposto l'ambiente Beanshell
            try {
    		    // A new interpreter is built on each call, so variables a script defines do not
    		    // carry over to the next invocation.
    		    interpreteBsh.set("tools", new FreemarkerBshTools());
                logger.debug("BeanshellOutputWriter : settato tools");
        		
        		interpreteBsh.set("ns", env.getCurrentNamespace());
                logger.debug("BeanshellOutputWriter : settato ns");
        		
        		interpreteBsh.set("logger", logger);
                logger.debug("BeanshellOutputWriter : settato logger");
        		
        		// Model and context are whatever objects the caller stored as custom attributes
        		// under these keys before processing the template.
        		interpreteBsh.set("model", env.getCustomAttribute(Constants.FTL_MODEL_ENV_KEY));
                logger.debug("BeanshellOutputWriter : settato model");
        		
        		interpreteBsh.set("context",env.getCustomAttribute(Constants.FTL_CONTEXT_ENV_KEY));
                logger.debug("BeanshellOutputWriter : settato context");
            }
            catch (bsh.EvalError e) {
                // EvalError is checked, so setup failures are wrapped unchecked to leave the
                // method's TemplateException/IOException signature unchanged.
                throw new RuntimeException("Errore nell'impostazione dell'ambiente beanshell ", e);
            }

            // intepreto il beanshell
    		try {
    			logger.debug("GOING TO EVALUATE \n"+sw.toString());
                interpreteBsh.eval(sw.toString());
    		} 
            catch (TargetError e) {
                // TargetError and ParseException are subclasses of EvalError, so they must be
                // caught first; each message includes the script's source file, line number and
                // failing text.
                throw new RuntimeException("Errore [TargetError] nell'interpretazione dello script beanshell [Source file: "+ e.getErrorSourceFile()+ " - Line: " + e.getErrorLineNumber()	+ " - Text: " + e.getErrorText() + "]", e);
    		} 
            catch (bsh.ParseException e) {
                throw new RuntimeException("Errore [ParseException] nell'interpretazione dello script beanshell [Source file: "	+ e.getErrorSourceFile() + " - Line: " + e.getErrorLineNumber()	+ " - Text: " + e.getErrorText() + "]", e);
    		} 
            catch (bsh.EvalError e) {
                throw new RuntimeException("Errore [EvalError] nell'interpretazione dello script beanshell [Source file: "	+ e.getErrorSourceFile() + " - Line: "+ e.getErrorLineNumber() + " - Text: " + e.getErrorText()	+ "]", e);
    		} 
    		finally {
    			sw.flush();
    			sw.close();
    		}
    		
        }
        else
        	logger.info("InjectModelDirective: NOT PERFORMING BEANSHELL INSIDE FREEMARKER");

        logger.info("InjectModelDirective:END");
    }
}
