package it.csi.melograno.aggregatore.freemarker;

import freemarker.cache.TemplateLoader;

import it.csi.melograno.aggregatore.business.AggregatoreFactory;
import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.TemplateDAO;
import it.csi.melograno.aggregatore.integration.dao.TemplateForPageDAO;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateForPageRow;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;
import it.csi.melograno.aggregatore.util.Constants;
import it.csi.melograno.aggregatore.util.TemplateReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.apache.log4j.Logger;

/**
 * Template loader whose sources are database rows rather than files. A requested name is a
 * template code, optionally followed by Constants.SEPARATOR_TEMPLATECODE_XPATHQUERY and an XPath
 * query.
 */
public class FreemarkerRowTemplateLoader implements TemplateLoader {
	private static final String CLASS_NAME = "FreemarkerRowTemplateLoader";

	protected Logger logger = Logger.getLogger(ContextProvider
			.getAggregatoreConfig().getLoggerName() + ".freemarker");

	private TemplateDAO 			templateDAO				= null; 
	private TemplateForPageDAO 		templateForPageDAO		= null; 

	private String					templateLocalPath		= null;
	
    public static final String START_INJECT_MODEL	= "[@InjectModel]";
    public static final String END_INJECT_MODEL		= "[/@InjectModel]";
    
    /**
     * Imposta l'accesso ai dati per la modalità template completi
     * 
     * @param templateDAO
     */
    public void setTemplateDAO(TemplateDAO templateDAO) {
        this.templateDAO = templateDAO;
    }

    /**
     * Imposta l'accesso ai dati per la modalità template for page
     * 
     * @param templateForPageDAO
     */
    public void setTemplateForPageDAO(TemplateForPageDAO templateForPageDAO) {
        this.templateForPageDAO = templateForPageDAO;
    }

	public String getTemplateLocalPath() {
		return templateLocalPath;
	}

	public void setTemplateLocalPath(String templateLocalPath) {
		this.templateLocalPath = templateLocalPath;
	}

	/**
	 * @param templateCodeComposedPercent codice del template, eventualmente contenente un 
	 * 		  xPath. Attenzione: i % vengono sostituiti con un *
	 * 
	 * @throws java.io.IOException
	 * 
	 * @return object represents the source of a template. It is not the source 
	 * itself, it's just a handle that the cache uses to read the content of 
	 * the source.
	 * 
	 */
	public Object findTemplateSource(String templateCodeComposedPercent)
			throws IOException {
		String logprefix = "["+ CLASS_NAME+ "::findTemplateSource(templateCodeComposedPercent:"+ templateCodeComposedPercent+")]";
		logger.debug(logprefix+ "BEGIN");
		Object templateSource = null;
		
		// sostituisco i % con *
		String templateCodeComposed = templateCodeComposedPercent.replace('%','*');
		
		// For example, "A" + separator + "q" splits into code "A" and query "q". A name that
		// starts with the separator counts as having no query, because both extractors require
		// index > 0.
		String templateCode 	= extractTemplateCode(templateCodeComposed);
		String xpathQuery 		= extractXpathQuery(templateCodeComposed);
		
		try {
			logger.debug(logprefix+"templateCode="+templateCode+", xpathQuery="+xpathQuery);
			
			// Only a name with a query is served by templateForPageDAO. The cast assumes its
			// lookup returns a TemplateForPageRow. The row text is then replaced by what
			// TemplateReader produces using templateLocalPath.
			if(xpathQuery != null ){
				//lanciare l'xpath query e poi sostituire il nome del paragrafo con il contenuto...
				templateSource = templateForPageDAO.lookup(templateCode,xpathQuery);
				TemplateForPageRow row = (TemplateForPageRow)templateSource;
				String t = row.getTemplateForPage();
				row.setTemplateForPage(TemplateReader.getInstance().readTemplate(t, templateLocalPath, logger));
				
			}
			else {
				templateSource = templateDAO.lookup(templateCode);
			}
		} 
		catch (AggregatoreDAOException e) {
			// The cause is logged here because the IOException passed back to FreeMarker keeps
			// only the message.
			logger.error(logprefix, e);
			throw new IOException(e.getMessage());
		}
		catch (Exception e) {
			logger.error(logprefix, e);
			throw new IOException(e.getMessage());
		}

		// ripulisco il template dal codice beanshell, se richiesto in configurazione (beanshellOutsideFreemarker)
		try {
			// ...se il flag [beanshellOutsideFreemarker] è settato correttamente (...true)...
			if (AggregatoreFactory.create().getConfig().isBeanshellOutsideFreemarker()) {
				// The BeanShell block is stored under the requested name with its % still in
				// place, not under the rewritten one. It must be extracted before purging, because
				// purging deletes it.
				if (templateSource instanceof TemplateRow) {

        			// estraggo la porzione di beanshell da eseguire nel post-processing beanshell
        			AggregatoreFactory.create().getHmBSHLines().put(templateCodeComposedPercent, extractBeanshellStringPortionFromTemplate(((TemplateRow)templateSource).getTemplate()));

        			// ...resetto il template con quello ripulito dal codice beanshell...
        			((TemplateRow)templateSource).setTemplate(purgeTemplateFromBeanshellCode(((TemplateRow)templateSource).getTemplate()));
				}
				else if (templateSource instanceof TemplateForPageRow) {
					
        			AggregatoreFactory.create().getHmBSHLines().put(templateCodeComposedPercent, extractBeanshellStringPortionFromTemplate(((TemplateForPageRow)templateSource).getTemplateForPage()));

					// ...resetto il template con quello ripulito dal codice beanshell...
        			((TemplateForPageRow)templateSource).setTemplateForPage(purgeTemplateFromBeanshellCode(((TemplateForPageRow)templateSource).getTemplateForPage()));
				}
				else 
					throw new javax.help.UnsupportedOperationException(CLASS_NAME+": ramo teoricamente irraggiungibile!!!! Sto tentando di gestire una sorgente sconosciuta ["+templateSource.getClass().getName()+"]");
			}
		}
		catch (Throwable t) {
			// Any failure here becomes an IOException, including the unknown-source branch and a
			// missing end marker.
			logger.error(logprefix+ "Errore in fase di reperimento del codice beanshell dal template estratto da DB", t);
			throw new IOException(t.getMessage());
		}
		
		logger.debug(logprefix+ "END");
		return templateSource;			
	}	


	/**
	 * Ritorna sempre 0.
	 */
	public long getLastModified(Object templateSource) {
		// A constant timestamp means the FreeMarker cache never sees a row as changed.
		return 0;
	}

	/**
	 * Returns null when the source is neither row type.
	 */
	public Reader getReader(Object modelRow, String encoding)
			throws IOException {
		Reader reader = null;
		
		if(modelRow instanceof TemplateRow){
			TemplateRow templateRow = (TemplateRow)modelRow;
			reader = new StringReader(templateRow.getTemplate());	
		}
			
		if(modelRow instanceof TemplateForPageRow){	
			TemplateForPageRow templateForPageRow = (TemplateForPageRow)modelRow;
			reader = new StringReader(templateForPageRow.getTemplateForPage());	
		}	
		return reader;
	}


	/**
	 * Rows only hold strings, so there is nothing to release.
	 */
	public void closeTemplateSource(Object templateSource) throws IOException {
		// niente da chiudere
	}


	// private

	/**
	 * @param templateCodeComposed: codice del template, eventualmente contenente un xPath
	 * @return templateCode
	 */
	private String extractTemplateCode(String templateCodeComposed){
		String logprefix = "["+ CLASS_NAME+ "::extractTemplateCode(templateCodeComposed:"+ templateCodeComposed+")]";
		logger.debug(logprefix+ "BEGIN");

		String templateCode = null;
		int index = templateCodeComposed.indexOf(Constants.SEPARATOR_TEMPLATECODE_XPATHQUERY);
		if(index>0){
			templateCode = templateCodeComposed.substring(0,index);				
		}
		else {
			templateCode = templateCodeComposed;
		}
		logger.debug(logprefix+ "templateCode:"+ templateCode);
					
		
		logger.debug(logprefix+ "END");
		return templateCode;		
	}
	
	/**
	 * @param templateCodeComposed: codice del template, eventualmente contenente un xPath
	 * @return xpathQuery
	 */
	private String extractXpathQuery(String templateCodeComposed){
		String logprefix = "["+ CLASS_NAME+ "::extractXpathQuery(templateCodeComposed:"+ templateCodeComposed+")]";
		logger.debug(logprefix+ "BEGIN");

		String xpathQuery = null;
		int index = templateCodeComposed.indexOf(Constants.SEPARATOR_TEMPLATECODE_XPATHQUERY);

		if(index>0){
			xpathQuery = templateCodeComposed.substring(index + Constants.SEPARATOR_TEMPLATECODE_XPATHQUERY.length(),templateCodeComposed.length());				
		}
		else {
			xpathQuery = null;
		}
		logger.debug(logprefix+ "xpathQuery:"+ xpathQuery);
					
		
		logger.debug(logprefix+ "END");
		return xpathQuery;
	}

	/**
	 * Estrae il codice compreso tra [@InjectModel] e [/@InjectModel]
	 * 
	 * @param fileContent
	 */
	private String extractBeanshellStringPortionFromTemplate(String fileContent) {
		// Only the first block is read. For "a[@InjectModel]x[/@InjectModel]b" the result is "x".
		// A missing end marker, or one placed before the start marker, makes substring throw.
		if (!fileContent.contains(START_INJECT_MODEL))
			return "";
		
		fileContent = fileContent.substring(fileContent.indexOf(START_INJECT_MODEL)+START_INJECT_MODEL.length(), fileContent.indexOf(END_INJECT_MODEL)); 

		return fileContent;
	}

	/**
	 * Ripulisce il template dalle istruzioni [@InjectModel]...[/@InjectModel]
	 * 
	 * @param fileContent
	 */
	private String purgeTemplateFromBeanshellCode(String fileContent) {
		// Removes only the first block, markers included. "a[@InjectModel]x[/@InjectModel]b"
		// becomes "ab", and any later blocks stay in the text.
		if (!fileContent.contains(START_INJECT_MODEL))
			return fileContent;
		
		// preparo una StringBuilder per contenere il template pulito
		StringBuilder sb = new StringBuilder();
		
		sb.append(fileContent.substring(0, fileContent.indexOf(START_INJECT_MODEL)));
		sb.append(fileContent.substring(fileContent.indexOf(END_INJECT_MODEL)+END_INJECT_MODEL.length()));
		
		return sb.toString();
	}

}
