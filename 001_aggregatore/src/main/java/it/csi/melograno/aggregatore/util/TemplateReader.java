/*
 * Loads template text when the input string names a template, and returns any other input
 * unchanged. A value starting with the "!TEMPLATE!:" marker is turned into a "/templates/..."
 * resource name. It is read from a local directory when one is given, or else from the classpath.
 * Every failure is logged and ends in an IllegalStateException.
 */
package it.csi.melograno.aggregatore.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class TemplateReader {
	
	private static final TemplateReader instance = new TemplateReader();
	
	public static TemplateReader getInstance() {
		return instance;
	}
	
	public String readTemplate(String template, String templateLocalPath, Logger logger)
	{
		try
		{
			String result = template;
			if (template != null && template.startsWith("!TEMPLATE!:"))
			{
				// Whitespace after the marker is trimmed, so "!TEMPLATE!: mail.html" becomes
				// "/templates/mail.html".
				String resName = "/templates/" + template.substring("!TEMPLATE!:".length()).trim();
				InputStream is = null;
				// A non-empty local path wins over the classpath and is joined directly in front
				// of the resource name.
				if (StringUtils.isNotEmpty(templateLocalPath))
				{
					logger.warn("[TemplateReader::readTemplate] Lettura template da filesystem: " + templateLocalPath + resName);
					is = new FileInputStream(templateLocalPath + resName);
				}
				else
				{
					logger.info("[TemplateReader::readTemplate] Lettura template da botemplate.jar: " + resName);
					is = getClass().getResourceAsStream(resName);
				}
				if (is == null)
				{
					logger.error("[TemplateReader::readTemplate] Template non trovato: " + resName);
				}
				InputStreamReader streamReader = new InputStreamReader(is, StandardCharsets.UTF_8);
	            BufferedReader reader = new BufferedReader(streamReader);
				StringBuilder sb = new StringBuilder();
	
				String line;
	
				while ((line = reader.readLine()) != null) 
				{
					// Appending "\n" after every line turns CRLF endings into LF and always leaves
					// a trailing newline, even on the last line.
					sb.append(line + "\n");
				}
				reader.close();
	
				result = sb.toString();
			}
			return result;
		}
		catch(Exception ex)
		{
			logger.error("[TemplateReader::readTemplate]", ex);
			// The message gives no detail, so the cause is visible only in the log entry written
			// just above.
			throw new IllegalStateException("Lettura del template non riuscita");
		}
	}

}
