/*
 * STAND-IN (stubs/): sostituisce il generatore PDF di Style Report (InetSoft), non disponibile.
 * Scrive un PDF vero con il testo del report, tramite iText 2.1.7 (portato da Flying Saucer).
 */
package inetsoft.report.pdf;

import inetsoft.report.ReportSheet;

import java.io.IOException;
import java.io.OutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

public class PDF3Generator {

	private final OutputStream output;

	public PDF3Generator(OutputStream output) {
		this.output = output;
	}

	public void generate(ReportSheet report) throws IOException {
		Document document = new Document();
		try {
			PdfWriter writer = PdfWriter.getInstance(document, output);
			writer.setCloseStream(false);
			document.open();
			for (String line : report.getLines()) {
				document.add(new Paragraph(line));
			}
			if (report.getLines().isEmpty()) {
				document.add(new Paragraph(" "));
			}
		} catch (DocumentException e) {
			throw new IOException("Errore nella generazione del PDF", e);
		} finally {
			document.close();
		}
	}

	/**
	 * @return lo stream su cui e' stato scritto il PDF (il chiamante lo chiude)
	 */
	public OutputStream getPrinter() {
		return output;
	}
}
