package it.csi.melograno.aggregatore.freemarker;

import freemarker.cache.TemplateLoader;

import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Specializza il loader per il recupero dei template solo con la parte PDF
 *
 */
public class FreemarkerRowPDFTemplateLoader extends FreemarkerRowTemplateLoader implements TemplateLoader{
	
	@Override
	public Reader getReader (Object modelRow, String templateName) throws IOException {
		// modelRow must be a TemplateRow, otherwise a ClassCastException is thrown. Only its PDF
		// template text is served, whatever templateName is.
		TemplateRow row = (TemplateRow) modelRow;
		return new StringReader(row.getPdfTemplate());
	}

}
