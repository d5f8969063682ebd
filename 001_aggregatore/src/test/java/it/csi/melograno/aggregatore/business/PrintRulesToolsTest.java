/*
 * Integration tests that run a real Aggregatore against the test database and a local SOAP server.
 * They cover PDF printing with two report engines, the XML data built by Printer, business-rule
 * calls (including a wrong operation and an unreachable end point) and template scripts that call
 * a web service. setUp must run first: it builds the database and the engine, starts the server
 * and points every aggr_t_rule row at it. Tests that change aggr_t_rule or the report engine
 * restore them in finally blocks. Other tests rely on that shared setup. The model and context
 * helpers come from FacadeTest.
 */
package it.csi.melograno.aggregatore.business;

import static it.csi.melograno.aggregatore.business.FacadeTest.context;
import static it.csi.melograno.aggregatore.business.FacadeTest.model;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.stubs.BusinessRulesServer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Stampa PDF con i due motori, regole di business via SOAP, strumenti degli script.
 */
public class PrintRulesToolsTest {

	/**
	 * Shared by all tests of the class and created once in setUp.
	 */
	private static Aggregatore aggr;
	private static BusinessRulesServer rules;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDatabase.create();
		aggr = AggregatoreFactory.create();
		// Port 0 lets the system pick a free port; getPort then returns the one actually bound.
		rules = new BusinessRulesServer(0, "validaModello");
		rules.start();
		// There is no WHERE clause, so every rule row points at this server.
		TestDatabase.execute("UPDATE aggr_t_rule SET rule_name = 'validaModello', end_point = 'http://127.0.0.1:" + rules.getPort() + "/brs'");
	}

	@AfterClass
	public static void tearDown() {
		rules.stop();
	}

	private static String pdfText(ByteArrayOutputStream pdf) throws Exception {
		// The first five bytes are checked before parsing, so output that is not a PDF fails with
		// the text in the message.
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF-"));
		PdfReader reader = new PdfReader(pdf.toByteArray());
		StringBuilder text = new StringBuilder();
		// iText numbers pages from 1, so the loop runs up to getNumberOfPages inclusive.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(reader).getTextFromPage(page));
		}
		return text.toString();
	}

	@Test
	public void stampaPdf() throws Throwable {
		// A null progressive creates a new model; the returned progressive identifies it in every
		// later call.
		int progr = aggr.saveModel("e10", "MOD1", null, "Stampa", model("_anagrafica.nome", "Mario", "_anagrafica.cognome", "Rossi"), 11, "UNVERIFIED");
		TreeMap<String, Object> ctx = context("e10", progr, "//page[@id='p2']");
		// subXmlId "new" with subXmlType "figli" saves a new submodel under the model. The child's
		// name later appears in the PDF, which proves that submodels reach the print.
		ctx.put("subXmlId", "new");
		ctx.put("subXmlType", "figli");
		aggr.saveModel("e10", "MOD1", progr, null, model("_s_figli[0].nome", "Anna"), 12, "UNVERIFIED", ctx);

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		TreeMap<String, String> dynamicData = new TreeMap<String, String>();
		dynamicData.put("_data", "10/12/2026");
		// The dynamicData values are printed even though they are not stored in the model.
		aggr.printPDF("e10", "MOD1", progr, "BOZZA", dynamicData, pdf);
		String text = pdfText(pdf);
		assertTrue(text, text.contains("Modulo di Mario Rossi") && text.contains("Figlio Anna") && text.contains("10/12/2026"));
		try {
			// MODWS has no PDF template, so printing it must raise AggregatoreException.
			aggr.printPDF("e10", "MODWS", progr, "BOZZA", new ByteArrayOutputStream());
			fail("template senza PDF");
		} catch (AggregatoreException e) {
			// atteso
		}

		AggregatoreImpl impl = (AggregatoreImpl) aggr;
		// The engine is switched on the implementation and put back to flyingSaucer in the finally
		// block, so that later tests print as before.
		impl.setReportEngine("styleReport");
		try {
			progr = aggr.saveModel("e10", "MODSR", null, "Style", model("_anagrafica.nome", "Mario", "_anagrafica.cognome", "Rossi & C.",
					"_righe[0].voce", "prima", "_righe[1].voce", "seconda", "_privacy", "true"), null, "UNVERIFIED");
			pdf = new ByteArrayOutputStream();
			aggr.printPDF("e10", "MODSR", progr, "BOZZA", pdf);
			text = pdfText(pdf);
			// The assertions check that '&' is printed literally, that the marker "?_manca?" is
			// absent and that each list row and the boolean value appear.
			assertTrue(text, text.contains("Domanda di Mario Rossi & C.") && !text.contains("?_manca?") && text.contains("Riga prima")
					&& text.contains("Riga seconda") && text.contains("true"));
			impl.setReportEngine("openhtmltopdf");
			try {
				// An unsupported engine name is rejected with UnsupportedOperationException, whose
				// message names the engine.
				aggr.printPDF("e10", "MODSR", progr, "BOZZA", new ByteArrayOutputStream());
				fail();
			} catch (UnsupportedOperationException e) {
				assertTrue(e.getMessage().contains("openhtmltopdf"));
			}
		} finally {
			impl.setReportEngine("flyingSaucer");
		}
		// dati del Printer: lista vuota, valore nullo, caratteri di markup
		Map<String, Object> dati = new LinkedHashMap<String, Object>();
		dati.put("_righe", new ArrayList<Object>());
		dati.put("_note", null);
		dati.put("_nome", "Rossi & C.");
		// getXmlData escapes '&' as "&amp;", writes an empty list as an empty element and leaves
		// out null values entirely.
		String xml = new Printer(null).getXmlData(dati, new HashMap<String, String>()).toString();
		assertTrue(xml, xml.contains("<_nome>Rossi &amp; C.</_nome>") && xml.contains("<_righe></_righe>") && !xml.contains("_note"));
	}

	@Test
	public void regoleDiBusiness() throws Throwable {
		int progr = aggr.saveModel("e11", "MOD1", null, "Regole", model("_anagrafica.nome", "Mario", "_tel[0]", "011"), 11, "UNVERIFIED");
		// Every field has a value, so the server sends no notifications and the list is empty.
		assertTrue(aggr.applyRules("e11", "MOD1", progr, "VERIFIED_KO").isEmpty());

		// The new save sends an empty name and an empty "_tel[1]", which produce two
		// notifications. The name comes first because it precedes "_tel" in the saved XML.
		aggr.saveModel("e11", "MOD1", progr, null, model("_anagrafica.nome", "", "_tel[1]", ""), 11, "UNVERIFIED");
		assertEquals(2, aggr.applyRules("e11", "MOD1", progr, "VERIFIED_KO").size());
		assertEquals("Campo non valorizzato: _anagrafica.nome", aggr.applyRules("e11", "MOD1", progr, "VERIFIED_KO").get(0));

		try {
			// With another rule name the server no longer uses its rules branch. applyRules must
			// then fail with a message that contains the requested status.
			TestDatabase.execute("UPDATE aggr_t_rule SET rule_name = 'altraOperazione'");
			aggr.applyRules("e11", "MOD1", progr, "VERIFIED_KO");
			fail("operazione errata");
		} catch (AggregatoreException e) {
			assertTrue(e.getMessage().contains("VERIFIED_KO"));
		} finally {
			TestDatabase.execute("UPDATE aggr_t_rule SET rule_name = 'validaModello'");
		}
		// Starting and then stopping a server frees a port that nothing listens on, so the call
		// below fails to connect.
		BusinessRulesServer closed = new BusinessRulesServer(0, "validaModello");
		int closedPort = closed.getPort();
		closed.start();
		closed.stop();
		TestDatabase.execute("UPDATE aggr_t_rule SET end_point = 'http://127.0.0.1:" + closedPort + "/brs'");
		try {
			aggr.applyRules("e11", "MOD1", progr, "VERIFIED_KO");
			fail("end point errato");
		} catch (AggregatoreException e) {
			// atteso
		} finally {
			// Both rule_name and end_point are restored in finally, so later tests reach the
			// running server.
			TestDatabase.execute("UPDATE aggr_t_rule SET end_point = 'http://127.0.0.1:" + rules.getPort() + "/brs'");
		}
	}

	@Test
	public void strumentiDegliScript() throws Throwable {
		TreeMap<String, Object> ctx = context("e13", null, "//page[@id='w']");
		// The server handles every path under "/", so "/ws" reaches its echo branch, which copies
		// the request elements into the reply.
		ctx.put("endpoint", "http://127.0.0.1:" + rules.getPort() + "/ws");
		String page = aggr.readTemplate("MODWS", "//page[@id='w']", new DataModel(), ctx);
		assertTrue(page, page.contains("<r>Anna</r><r>Luca</r>") && page.contains("<p>Mario 2</p>")
				&& page.contains("<s>CLOSED</s><s>FROZEN</s>") && page.contains("<n>6</n>"));
	}
}
