/*
 * STAND-IN (stubs/): sostituisce il parser dei template XML di Style Report (InetSoft), non disponibile.
 * Legge il template XML e ne raccoglie i testi (nodi di testo non vuoti) in un ReportSheet.
 */
package inetsoft.report.io;

import inetsoft.report.ReportSheet;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class TemplateParser {

	private final InputStream input;

	private TemplateParser(InputStream input) {
		this.input = input;
	}

	public static TemplateParser getTemplateParser(InputStream input) {
		return new TemplateParser(input);
	}

	/**
	 * @param dir cartella delle risorse del template (non usata dallo stand-in)
	 */
	public ReportSheet read(String dir) throws IOException {
		ReportSheet report = new ReportSheet();
		try {
			collectText(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement(), report);
		} catch (Exception e) {
			throw new IOException("Template Style Report non leggibile", e);
		}
		return report;
	}

	private void collectText(Node node, ReportSheet report) {
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
			String text = node.getNodeValue().trim();
			if (!text.isEmpty()) {
				report.getLines().add(text);
			}
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			collectText(child, report);
		}
	}
}
