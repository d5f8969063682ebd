/*
 * Runs browser-style scenarios against the aggregator web application in an embedded Jetty, backed
 * by a freshly recreated PostgreSQL database and a local BusinessRulesServer. setUp starts the
 * rules server before loading data because the rules table must hold that server's port, then sets
 * the JDBC URL property and starts Jetty on a free port. JUnit creates a new instance for each
 * test, so each test gets its own cookie-keeping HttpClient and therefore its own session and
 * session user. The page field holds the last HTML received, and post resends that page's hidden
 * fields. Assertions check both the returned HTML and the rows read back with direct SQL.
 */
package it.csi.melograno.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.csi.melograno.aggregatoreutil.util.Config;
import it.csi.melograno.aggregatoreutil.util.Utils;
import it.csi.melograno.stubs.BusinessRulesServer;

import java.io.InputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * I job web W1-W14: la pagina JSP con i tag e l'azione di stampa in Jetty, con le richieste di un browser.
 */
public class WebJobsTest {

	/**
	 * The database that setUp drops and recreates, and that sql and query connect to.
	 */
	private static final String DB = "jdbc:postgresql://127.0.0.1:5432/aggregatore_webtest";
	private static final String ANAGRAFICA = "AGGR_sectId=1&AGGR_sectXp=" + enc("//*[@id='dati']") + "&AGGR_pageId=11&AGGR_pageXp="
			+ enc("//*[@id='anagrafica']");

	private static Server server;
	private static BusinessRulesServer rules;
	/**
	 * Root URL built from the port Jetty really bound, with a trailing slash so paths are appended
	 * directly.
	 */
	private static String base;

	/**
	 * Starts empty, so a post made before any get or post sends only its own fields.
	 */
	private String page = "";
	/**
	 * The cookie manager keeps the Jetty session cookie, so the user chosen by one request's user
	 * parameter carries over to later requests of the same test.
	 */
	private HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).cookieHandler(new CookieManager()).build();

	@BeforeClass
	public static void setUp() throws Exception {
		// The connection goes to the postgres database because PostgreSQL cannot drop the database
		// a session is connected to.
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
				Statement st = conn.createStatement()) {
			// WITH (FORCE) ends other connections still open on the old database, so the drop does
			// not fail because of them.
			st.execute("DROP DATABASE IF EXISTS aggregatore_webtest WITH (FORCE)");
			st.execute("CREATE DATABASE aggregatore_webtest");
		}
		rules = new BusinessRulesServer(0, "validaModello");
		rules.start();
		// Schema, data and the UPDATE run as one semicolon-separated string; the UPDATE has no
		// WHERE, so every rule's end_point points to this rules server.
		sql(resource("/aggregatore-schema.sql") + resource("/web-data.sql") + "UPDATE aggr_t_rule SET end_point = 'http://127.0.0.1:"
				+ rules.getPort() + "/brs';");
		// Set before Jetty starts, so the property is already in place when the web application
		// starts up in this same JVM.
		System.setProperty("aggregatore.jdbc.url", DB);
		server = Main.start(0);
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// The database is left in place; the next setUp drops it again.
		server.stop();
		rules.stop();
	}

	private static String resource(String name) throws Exception {
		// getResourceAsStream returns null for a missing name, so readAllBytes then throws a
		// NullPointerException.
		try (InputStream in = WebJobsTest.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void sql(String sql) throws Exception {
		// A new connection is opened for each call; the PostgreSQL driver lets execute run several
		// semicolon-separated statements at once.
		try (Connection conn = DriverManager.getConnection(DB, "postgres", ""); Statement st = conn.createStatement()) {
			st.execute(sql);
		}
	}

	private static String query(String sql) throws Exception {
		try (Connection conn = DriverManager.getConnection(DB, "postgres", ""); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			// Gives the first column of the first row, or null when there is no row; SQL NULL also
			// comes back as null, as the missing cognome in w3 shows.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static String enc(String value) {
		// Form URL encoding in UTF-8, so a space becomes + and a semicolon becomes %3B.
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private HttpResponse<byte[]> send(HttpRequest request) throws Exception {
		HttpResponse<byte[]> response = client.send(request, HttpResponse.BodyHandlers.ofByteArray());
		// Any status other than 200 fails the test, with the response body as the message. w10's
		// expected 500 therefore bypasses send.
		assertEquals(new String(response.body(), StandardCharsets.UTF_8), 200, response.statusCode());
		return response;
	}

	/** un link della pagina, come lo segue il browser */
	private String get(String path) throws Exception {
		// Links copied from the HTML keep &amp; entities; turning them back into & gives the query
		// string a browser would send.
		page = new String(send(HttpRequest.newBuilder(URI.create(base + path.replace("&amp;", "&"))).build()).body(), StandardCharsets.UTF_8);
		return page;
	}

	/** l'invio del form della pagina: i campi dati (gia' codificati, separati da &) e i campi nascosti della pagina corrente */
	private String post(String form) throws Exception {
		StringBuilder body = new StringBuilder(form);
		// Matches only hidden inputs written exactly in the order type, id, name, value and closed
		// with />.
		Matcher hidden = Pattern.compile("<input type=\"hidden\" id=\"[^\"]*\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>").matcher(page);
		while (hidden.find()) {
			// Fields already in form are not added again. The leading & lets the check also match
			// the first parameter, as in form AGGR_commId=X, which contains &AGGR_commId=.
			if (!("&" + form).contains("&" + hidden.group(1) + "=")) {
				// HTML entities are decoded with &amp; handled last, so &amp;quot; decodes only
				// once, to &quot;; the value is then URL-encoded.
				body.append("&").append(hidden.group(1)).append("=").append(enc(hidden.group(2).replace("&#39;", "'").replace("&quot;", "\"").replace("&amp;", "&")));
			}
		}
		// Always posts to aggregatore.do as a URL-encoded form body, whatever the page was.
		page = new String(send(HttpRequest.newBuilder(URI.create(base + "aggregatore.do"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build())
				.body(), StandardCharsets.UTF_8);
		return page;
	}

	/** crea una form dell'utente con la pagina anagrafica salvata e ne restituisce lo stato di form */
	private String createForm(String user, String name, String nome, String cognome) throws Exception {
		get("aggregatore.do?AGGR_commId=LIST_PAGE&user=" + user);
		// The get before this sets the session user. Creation comes first, then the anagrafica
		// page is saved in INSERT_MODE, and when cognome is null no cognome parameter is sent.
		post("AGGR_commId=INSERT_FORM&AGGR_formId=" + enc("DOMANDA;Domanda di contributo;Domanda di prova") + "&AGGR_formName=" + enc(name));
		String form = "AGGR_formId=DOMANDA&AGGR_formName=" + enc(name) + "&";
		post(form + "AGGR_modeId=INSERT_MODE&" + ANAGRAFICA + "&AGGR_commId=SAVE_PAGE&_anagrafica.nome=" + enc(nome)
				+ (cognome == null ? "" : "&_anagrafica.cognome=" + enc(cognome)));
		// The newest model_progr of that user identifies the form. If it is 3, the result is
		// AGGR_formId=DOMANDA&AGGR_formName=Mia&AGGR_formProg=3&, ending with & so callers can
		// append more parameters.
		return form + "AGGR_formProg=" + query("SELECT max(model_progr) FROM aggr_t_model WHERE user_id = '" + user + "'") + "&";
	}

	@Test
	public void w1w2w14ElencoCreazioneEInclusioni() throws Exception {
		String list = get("aggregatore.do?AGGR_commId=LIST_PAGE&user=w1");
		assertTrue(list, list.contains("Non ci sono form istanziati.") && list.contains("value=\"DOMANDA;Domanda di contributo;Domanda di prova\"")
				&& list.contains("si compilano pagina per pagina"));

		// An empty form name is refused, and the list of form types is shown again.
		String refused = post("AGGR_commId=INSERT_FORM&AGGR_formId=" + enc("DOMANDA;Domanda di contributo;Domanda di prova") + "&AGGR_formName=");
		assertTrue(refused, refused.contains("Campo obbligatorio.") && refused.contains("Tipologie di form disponibili"));

		String created = post("AGGR_commId=INSERT_FORM&AGGR_formId=" + enc("DOMANDA;Domanda di contributo;Domanda di prova") + "&AGGR_formName=Nuova");
		assertTrue(created, created.contains("Inserimento form") && created.contains("Scegliere una pagina dal menu.") && created.contains(">Anagrafica</a>")
				&& created.contains("<div id=\"testata\">"));

		createForm("altro", "Di un altro", "Anna", "Verdi");
		createForm("w1", "Mia", "Mario", "Bianchi");
		list = get("aggregatore.do?AGGR_commId=LIST_PAGE");
		// The other user's form is missing from w1's list, so the list is filtered by the session
		// user.
		assertTrue(list, list.contains("<td>Mia</td>") && !list.contains("Di un altro"));

		// le date dell'elenco, formattate da piu' richieste nello stesso momento
		ExecutorService richieste = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> esiti = new ArrayList<Future<Boolean>>();
		for (int anno = 2001; anno <= 2004; anno++) {
			// Months in GregorianCalendar start at 0, so 0 means January and each date should
			// format as 15/01/ plus its year.
			Date data = new GregorianCalendar(anno, 0, 15).getTime();
			String attesa = "15/01/" + anno;
			esiti.add(richieste.submit(() -> {
				// Each task formats its own date 20000 times and returns false at the first result
				// that differs, such as 15/01/2003 coming out for 2002.
				for (int i = 0; i < 20000; i++) {
					if (!attesa.equals(Utils.toStr(data))) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> esito : esiti) {
			// get rethrows an exception thrown inside a task, wrapped in an ExecutionException, so
			// a formatting error also fails the test.
			assertTrue(esito.get());
		}
		richieste.shutdown();
	}

	@Test
	public void w3w4w5w7AperturaPaginaESalvataggio() throws Exception {
		String form = createForm("w3", "Domanda", "Mario", null);
		assertEquals("2", query("SELECT index_id FROM aggr_t_model_index m JOIN aggr_t_model t USING (model_id) WHERE t.user_id = 'w3'"));

		String rw = get("aggregatore.do?AGGR_commId=ACCESS_RW_FORM&" + form);
		// Read-write access shows the header with the saved name, the form state and the child
		// page link, and offers VERIFY_FORM_TODO.
		assertTrue(rw, rw.contains("Modifica form") && rw.contains("Testata: Mario") && rw.contains("in compilazione") && rw.contains(">Figli</a>")
				&& rw.contains("value=\"VERIFY_FORM_TODO\""));
		String ro = get("aggregatore.do?AGGR_commId=ACCESS_RO_FORM&" + form);
		assertTrue(ro, ro.contains("Lettura form") && ro.contains("Dati del richiedente"));

		String page = get("aggregatore.do?AGGR_commId=ACCESS_PAGE&AGGR_modeId=ACCESS_RW_MODE&" + form + ANAGRAFICA);
		assertTrue(page, page.contains("name=\"_anagrafica.nome\" type=\"text\" value=\"Mario\"") && page.contains("Compilare e salvare la pagina.")
				&& page.contains("value=\"SAVE_PAGE\""));

		// With nome empty the page shows the validation message and still shows Neri, yet nothing
		// is saved: the stored model has no cognome.
		String invalid = post(form + "AGGR_modeId=ACCESS_RW_MODE&" + ANAGRAFICA + "&AGGR_commId=SAVE_PAGE&_anagrafica.nome=&_anagrafica.cognome=Neri");
		assertTrue(invalid, invalid.contains("Nome obbligatorio") && invalid.contains("value=\"Neri\""));
		assertEquals(null, query("SELECT (xpath('//cognome/value/text()', serialized_model))[1]::text FROM aggr_t_model WHERE user_id = 'w3'"));

		String valid = post(form + "AGGR_modeId=ACCESS_RW_MODE&" + ANAGRAFICA + "&AGGR_commId=SAVE_PAGE&_anagrafica.nome=Mario&_anagrafica.cognome=Neri");
		assertTrue(valid, valid.contains("Salvataggio effettuato."));
		assertEquals("Neri", query("SELECT (xpath('//cognome/value/text()', serialized_model))[1]::text FROM aggr_t_model WHERE user_id = 'w3'"));

		String menu = post(form + "AGGR_modeId=ACCESS_RW_MODE&" + ANAGRAFICA + "&AGGR_commId=MENU_PAGE");
		// Men&ugrave; is the HTML entity exactly as it appears in the page.
		assertTrue(menu, menu.contains("Men&ugrave; principale") && menu.contains("Scegliere una pagina dal menu."));
		assertTrue(post(form + "AGGR_commId=LIST_PAGE").contains("<td>Domanda</td>"));
	}

	@Test
	public void w6RipristinaConESenzaDirettiva() throws Exception {
		String form = createForm("w6", "Domanda", "Mario", "Bianchi") + "AGGR_modeId=ACCESS_RW_MODE&";
		// The field after ~ keeps its posted value while the others are reloaded from the saved
		// model, so nome stays Nuovo and cognome goes from Altro back to Bianchi.
		String kept = post(form + ANAGRAFICA + "&AGGR_commId=" + enc("RESTORE_PAGE~_anagrafica.nome") + "&_anagrafica.nome=Nuovo&_anagrafica.cognome=Altro");
		assertTrue(kept, kept.contains("value=\"Nuovo\"") && kept.contains("value=\"Bianchi\"") && !kept.contains("Altro"));
		// Without a directive every field is reloaded, so Nuovo and Altro are both discarded.
		String restored = post(form + ANAGRAFICA + "&AGGR_commId=RESTORE_PAGE&_anagrafica.nome=Nuovo&_anagrafica.cognome=Altro");
		assertTrue(restored, restored.contains("value=\"Mario\"") && restored.contains("value=\"Bianchi\""));
	}

	@Test
	public void w8VerificaConRecintoElettricoEConMotoreRegole() throws Exception {
		String form = createForm("w8", "Domanda", "Mario", null);
		// These posts add no form parameters; the hidden fields of the last page received carry
		// the form's identity.
		post("AGGR_commId=MENU_PAGE");
		String verified = post("AGGR_commId=VERIFY_FORM_TODO");
		assertTrue(verified, verified.contains("Cognome mancante"));
		// A missing cognome leaves the form verified with warnings (VERIFIED_OW), not VERIFIED_KO.
		assertEquals("VERIFIED_OW", query("SELECT model_state_fk FROM aggr_t_model WHERE user_id = 'w8'"));
		// una pagina di una form verificata con segnalazioni si apre col suo indice
		String page = get("aggregatore.do?AGGR_commId=ACCESS_PAGE&" + form + ANAGRAFICA);
		assertTrue(page, page.contains("value=\"Mario\"") && page.contains(">Figli</a>"));

		post(form + "AGGR_modeId=ACCESS_RW_MODE&" + ANAGRAFICA + "&AGGR_commId=SAVE_PAGE&_anagrafica.cognome=Neri");
		post(form + "AGGR_commId=VERIFY_FORM_TODO");
		assertEquals("VERIFIED_OK", query("SELECT model_state_fk FROM aggr_t_model WHERE user_id = 'w8'"));

		// The Config instance is shared with the server in this JVM, so finally switches the
		// engine off again for the other tests.
		Config.getInstance().setUseRulesEngine("true");
		try {
			post(form + "AGGR_commId=VERIFY_FORM_TODO");
			assertEquals("VERIFIED_OK", query("SELECT model_state_fk FROM aggr_t_model WHERE user_id = 'w8'"));
			// An empty cognome is saved, so the rules server's check fails and the state becomes
			// VERIFIED_KO.
			post(form + "AGGR_modeId=ACCESS_RW_MODE&" + ANAGRAFICA + "&AGGR_commId=SAVE_PAGE&_anagrafica.cognome=");
			String ko = post(form + "AGGR_commId=VERIFY_FORM_TODO");
			// The rules server's message must appear without its raw brs:notification markup.
			assertTrue(ko, ko.contains("Campo non valorizzato: _anagrafica.cognome") && !ko.contains("brs:notification"));
			assertEquals("VERIFIED_KO", query("SELECT model_state_fk FROM aggr_t_model WHERE user_id = 'w8'"));
		} finally {
			Config.getInstance().setUseRulesEngine("false");
		}
	}

	@Test
	public void w9EliminaChiestaAnnullataConfermata() throws Exception {
		String form = createForm("w9", "Da eliminare", "Mario", "Bianchi");
		String ask = get("aggregatore.do?AGGR_commId=DELETE_FORM&AGGR_modeId=DELETE_MODE&" + form);
		assertTrue(ask, ask.contains("Si conferma la cancellazione del form?") && ask.contains("non si puo' annullare")
				&& ask.contains("value=\"DELETE_FORM_OK\""));
		// DELETE_FORM_KO leaves the form in the list; only DELETE_FORM_OK removes its model row.
		String cancelled = post(form + "AGGR_modeId=DELETE_MODE&AGGR_commId=DELETE_FORM_KO");
		assertTrue(cancelled, cancelled.contains("<td>Da eliminare</td>"));
		String deleted = post(form + "AGGR_modeId=DELETE_MODE&AGGR_commId=DELETE_FORM_OK");
		assertTrue(deleted, deleted.contains("Riepilogo") && !deleted.contains("Da eliminare"));
		assertEquals("0", query("SELECT count(*) FROM aggr_t_model WHERE user_id = 'w9'"));
	}

	@Test
	public void w10StampaPdf() throws Exception {
		String form = createForm("w10", "Da stampare", "Mario", "Bianchi");
		// The print action is a separate path, stampa.do, that answers with the PDF bytes instead
		// of HTML.
		HttpResponse<byte[]> pdf = send(HttpRequest.newBuilder(URI.create(base + "stampa.do?AGGR_commId=PRINT_FORM&" + form)).build());
		assertTrue(pdf.headers().firstValue("Content-Type").orElse("").startsWith("application/pdf"));
		assertTrue(pdf.headers().firstValue("Content-Disposition").orElse("").contains("filename=\"moduloDOMANDA_"));
		// The text of page 1 is read with the com.lowagie parser to check the printed applicant.
		String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(pdf.body())).getTextFromPage(1);
		assertTrue(text, text.contains("Richiedente: Mario Bianchi"));
		// una stampa non riuscita (form inesistente) non arriva come PDF
		assertEquals(500, client.send(HttpRequest.newBuilder(URI.create(base + "stampa.do?AGGR_commId=PRINT_FORM&AGGR_formId=DOMANDA&AGGR_formProg=999")).build(),
				HttpResponse.BodyHandlers.discarding()).statusCode());
	}

	@Test
	public void w11w12w13ComandoPersonalizzatoVaiAPaginaEliminaSottomodello() throws Exception {
		String form = createForm("w11", "Comandi", "Mario", null) + "AGGR_modeId=ACCESS_RW_MODE&";
		// The two commands joined by ; set cognome to Rossi and render page 11, so the page shows
		// Rossi while nome stays Mario.
		String custom = post(form + ANAGRAFICA + "&AGGR_commId=" + enc("SetValueCommand~_anagrafica.cognome,Rossi;RenderCommand~11"));
		assertTrue(custom, custom.contains("value=\"Rossi\"") && custom.contains("value=\"Mario\""));

		// GO_TO_PAGE sets the entity named by AGGR_entityKey to AGGR_entityVal and shows the
		// anagrafica page containing it.
		String goTo = get("aggregatore.do?AGGR_commId=GO_TO_PAGE&" + form + ANAGRAFICA + "&AGGR_entityKey=_anagrafica.cognome&AGGR_entityVal=Verdi");
		assertTrue(goTo, goTo.contains("<div id=\"anagrafica\">") && goTo.contains("value=\"Verdi\""));

		String figli = "AGGR_sectId=1&AGGR_pageId=12&AGGR_pageXp=" + enc("//*[@id='figli']");
		// The context commands mark a new figli submodel before the save, so one aggr_t_submodel
		// row appears for w11.
		post(form + figli + "&_s_figli[0].nome=Anna&AGGR_commId="
				+ enc("SetContextCommand~subXmlId,new,subXmlType,figli;SaveCommand;RenderCommand~12"));
		assertEquals("1", query("SELECT count(*) FROM aggr_t_submodel WHERE user_id = 'w11'"));
		// subXmlId 0 and type figli select the submodel just saved; the page is shown again and
		// its row count goes back to 0.
		String deleted = post(form + figli + "&AGGR_commId=DELETE_SUBMODEL&subXmlId=0&subXmlType=figli");
		assertTrue(deleted, deleted.contains("<div id=\"figli\">"));
		assertEquals("0", query("SELECT count(*) FROM aggr_t_submodel WHERE user_id = 'w11'"));
		// No exception text may leak into the page after the deletion.
		assertFalse(deleted.contains("Exception"));
	}
}
