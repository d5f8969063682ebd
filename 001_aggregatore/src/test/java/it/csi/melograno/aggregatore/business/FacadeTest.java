/*
 * Integration tests that prepare the test database once, obtain the facade from the Spring context
 * and drive it end to end: rendering, saving and merging models and submodels, validation, command
 * chains, indexes, lists, states and deletions. All tests share the static facade and the
 * database. Each test saves forms under its own user id, and the progressives and row counts it
 * asserts rely on that.
 */
package it.csi.melograno.aggregatore.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.csi.melograno.aggregatore.exception.AggregatoreException;
import it.csi.melograno.aggregatore.integration.dao.row.FormRow;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;
import it.csi.melograno.aggregatore.util.MatchingTagUtils;
import it.csi.melograno.aggregatore.util.TemplateReader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * I job del motore attraverso la facade, il contesto Spring distribuito e PostgreSQL.
 */
public class FacadeTest {

	private static final String P1 = "//page[@id='p1']";
	private static final String P2 = "//page[@id='p2']";

	/**
	 * Set once in setUp and shared by every test; AggregatoreFactory returns the same bean on each
	 * call.
	 */
	private static Aggregatore aggr;

	@BeforeClass
	public static void setUp() throws Throwable {
		TestDatabase.create();
		aggr = AggregatoreFactory.create();
	}

	/**
	 * Takes alternating keys and values: model("_a", "1", "_b", "2") gives two entries, while an
	 * odd count fails on keyValues[i + 1]. Keys are sorted with KeyComparator, like the model's
	 * own map.
	 */
	static DataModel model(String... keyValues) {
		TreeMap<String, String> serialized = new TreeMap<String, String>(new KeyComparator());
		for (int i = 0; i < keyValues.length; i += 2) {
			serialized.put(keyValues[i], keyValues[i + 1]);
		}
		DataModel model = new DataModel();
		model.setSerializedModel(serialized);
		return model;
	}

	/**
	 * Fills the context keys the engine reads: xuserId appears in the rendered greeting, xformProg
	 * is the progressive, and xpageXp selects the page whose rules validateModel applies.
	 */
	static TreeMap<String, Object> context(String user, Integer progr, String pageXp) {
		TreeMap<String, Object> context = new TreeMap<String, Object>();
		context.put("xuserId", user);
		context.put("xformProg", progr);
		context.put("xpageXp", pageXp);
		return context;
	}

	@Test
	public void renderizzaLaPagina() throws Throwable {
		// xpathId 11 is page p1 (P1) and 12 is page p2 (P2); RenderCommand~11 later renders p1.
		int progr = aggr.saveModel("e1", "MOD1", null, "Prova", model("_anagrafica.nome", "Mario"), 11, "UNVERIFIED");
		TreeMap<String, Object> ctx = context("e1", progr, P1);
		DataModel extra = model("_anagrafica.cognome", "Extra");

		String page = aggr.readTemplate("e1", "MOD1", P1, progr, ctx);
		// The XPath query cuts out only page p1, so nothing of p2 appears, and the greeting takes
		// the user from the context.
		assertTrue(page, page.startsWith("<page id=\"p1\">") && page.contains("Ciao e1") && page.contains("value=\"Mario\"") && !page.contains("p2"));
		assertTrue(aggr.readTemplate("e1", "MOD1", P1, progr, extra).contains("value=\"Extra\""));
		assertTrue(aggr.readTemplate("e1", "MOD1", P1, progr, extra, ctx).contains("value=\"Extra\""));
		assertTrue(aggr.readTemplate("MOD1", P1, model("_anagrafica.nome", "Dato"), ctx).contains("value=\"Dato\""));
		assertTrue(aggr.readTemplate("MOD1", P1, new DataModel(), extra, ctx).contains("value=\"Extra\""));
		assertTrue(aggr.readTemplate("MOD1", "//*", new DataModel(), extra).startsWith("<form>"));
		// senza modello salvato
		assertTrue(aggr.readTemplate("e1", "MOD1", P1, ctx).contains("value=\"\""));
		assertTrue(aggr.readTemplate("e1", "MOD1", P1, extra, ctx).contains("value=\"Extra\""));
		// Without a context the greeting has no user name, leaving "Ciao ".
		assertEquals("<h1>Ciao </h1>", aggr.readTemplate("e1", "MOD1", "//h1", extra));
		assertTrue(aggr.readTemplate("e1", "MOD1", P1).contains("<h1>Ciao </h1>"));

		// template suddiviso: la pagina viene dalla tabella delle pagine
		assertEquals("<page id=\"a\">Pagina A 7</page>", aggr.readTemplate("MOD2", "//page[@id='a']", model("_x", "7"), ctx));

		// BeanShell fuori da FreeMarker e classi Java (!RUNCLASS!:)
		aggr.getConfig().setBeanshellOutsideFreemarker(true);
		// The flag lives on the shared config, so it is reset in finally to keep the other tests
		// on the default path.
		try {
			assertTrue(aggr.readTemplate("e1", "MOD1", P1, progr, ctx).contains("<h1>Ciao e1</h1>"));
			String java = aggr.readTemplate("MODJAVA", "//page[@id='j1']", model("_nome", "Anna"), ctx);
			assertTrue(java, java.contains("<p>Pagina dalla classe Java</p><p>Anna</p>"));
			// The Java page class writes applicativo into the context passed in, so the caller
			// sees the change.
			assertEquals("melograno", ctx.get("applicativo"));
			assertEquals("<page id=\"a\">Pagina A 7</page>", aggr.readTemplate("MOD2", "//page[@id='a']", model("_x", "7"), ctx));
		} finally {
			aggr.getConfig().setBeanshellOutsideFreemarker(false);
		}

		// template da file (!TEMPLATE!:): ogni lettura chiude il file
		File cartella = Files.createTempDirectory("templates").toFile();
		new File(cartella, "templates").mkdir();
		Files.write(new File(cartella, "templates/pagina.ftl").toPath(), "<p/>".getBytes());
		// Counts this process's open descriptors through /proc/self/fd, a Linux-only path, before
		// twenty reads.
		int fileAperti = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			assertEquals("<p/>\n", TemplateReader.getInstance().readTemplate("!TEMPLATE!:pagina.ftl", cartella.getPath(), Logger.getLogger("e1")));
		}
		// Twenty leaked descriptors would bring the count to fileAperti + 20 or more and fail the
		// strict bound.
		assertTrue(new File("/proc/self/fd").list().length < fileAperti + 20);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void leggeESalvaIlModelloConSottomodello() throws Throwable {
		int progr = aggr.saveModel("e3", "MOD1", null, "Prima", model("_anagrafica.nome", "Mario"), 11, "UNVERIFIED");
		// The first form of user e3 gets progressive 1 and the next gets 2, which holds only
		// because no other test saves as e3.
		assertEquals(1, progr);
		assertEquals(2, aggr.saveModel("e3", "MOD1", null, "Seconda", model("_anagrafica.nome", "Luigi"), null, null));

		// il salvataggio di una pagina si fonde con il modello salvato
		aggr.saveModel("e3", "MOD1", progr, null, model("_anagrafica.cognome", "Rossi", "_tel[0]", "011", "_tel[1]", "02"), 11, "UNVERIFIED");
		// The previous save added cognome and the _tel list, while nome from the first save
		// stayed.
		DataModel read = aggr.readModel("e3", "MOD1", progr);
		assertEquals("Mario", read.getSerializedModel().get("_anagrafica.nome"));
		assertEquals("Rossi", read.getSerializedModel().get("_anagrafica.cognome"));
		assertEquals("02", ((List<Object>) read.getDeserializedModel().get("_tel")).get(1));
		// Checks the stored XML: a tree-map root, then the _anagrafica map, then the cognome entry
		// wrapping its value, as CustomMapConverter writes it.
		assertTrue(TestDatabase.count("SELECT count(*) FROM aggr_t_model WHERE user_id = 'e3' AND model_progr = 1 "
				+ "AND xpath('/tree-map/_anagrafica/map/cognome/value/text()', serialized_model)::text = '{Rossi}'") == 1);

		// le chiavi _s_ vanno nel sottomodello, con la posizione calcolata dalla direttiva della pagina
		TreeMap<String, Object> ctx = context("e3", progr, P2);
		// "new" asks for a new submodel of type figli; after the save the context holds its
		// assigned id, "1".
		ctx.put("subXmlId", "new");
		ctx.put("subXmlType", "figli");
		aggr.saveModel("e3", "MOD1", progr, null, model("_s_figli[0].nome", "Anna", "_anagrafica.nome", "Maria"), 12, "UNVERIFIED", ctx);
		assertEquals("1", ctx.get("subXmlId"));
		// A read without a context leaves out the submodel keys, while the plain key
		// _anagrafica.nome from the same post went to the main model.
		assertNull(aggr.readModel("e3", "MOD1", progr).getSerializedModel().get("_s_figli[0].nome"));
		assertEquals("Maria", aggr.readModel("e3", "MOD1", progr).getSerializedModel().get("_anagrafica.nome"));
		DataModel withSub = aggr.readModel("e3", "MOD1", progr, ctx);
		assertEquals("Anna", withSub.getSerializedModel().get("_s_figli[0].nome"));
		assertEquals("1", withSub.getSerializedModel().get("_s_figli[0].posizione"));

		// un secondo salvataggio dello stesso sottomodello lo aggiorna
		aggr.saveModel("e3", "MOD1", progr, null, model("_s_figli[0].nome", "Anna Maria"), 12, "UNVERIFIED", ctx);
		assertEquals("Anna Maria", aggr.readModel("e3", "MOD1", progr, ctx).getSerializedModel().get("_s_figli[0].nome"));
		assertEquals(1, TestDatabase.count("SELECT count(*) FROM aggr_t_submodel WHERE user_id = 'e3'"));
		assertTrue(aggr.readTemplate("e3", "MOD1", P2, progr, ctx).contains("<figlio>Anna Maria</figlio>"));

		// ricerca dei tag <list> dei sottomodelli, per occorrenza
		MatchingTagUtils liste = new MatchingTagUtils("<a><list>1</list><list>2</list></a>", "list", 1);
		assertEquals("1", liste.cutXmlBetweenTags());
		liste.setTagOccurrenceNumber(2);
		assertEquals("2", liste.cutXmlBetweenTags());
		assertEquals(17, liste.findStartingTagIndex());
	}

	@Test
	public void validaPaginaComandoEModelloGlobale() throws Throwable {
		// A null progressive validates the posted model alone, with the rules of page P1.
		TreeMap<String, Object> ctx = context("e4", null, P1);
		DataModel invalid = model("_anagrafica.nome", "", "_anagrafica.cognome", "Rossi");
		// Only the blank nome fails, giving one message keyed by the field, because cognome is
		// filled.
		assertFalse(aggr.validateModel("e4", "MOD1", null, invalid, ctx));
		assertEquals("Nome obbligatorio", invalid.getMessages().get("_anagrafica.nome").get(0));
		assertEquals(1, invalid.getMessages().size());
		assertTrue(aggr.readTemplate("MOD1", P1, invalid, ctx).contains("<err>_anagrafica.nome: Nome obbligatorio</err>"));
		assertTrue(aggr.validateModel("e4", "MOD1", null, model("_anagrafica.nome", "Mario"), ctx));

		// regole della pagina in classe Java
		ctx.put("xpageXp", P2);
		DataModel java = model("_altro", "x");
		assertFalse(aggr.validateModel("e4", "MOD1", null, java, ctx));
		assertEquals("Nome obbligatorio (Java)", java.getMessages().get("_nome").get(0));
		assertTrue(aggr.validateModel("e4", "MOD1", null, model("_nome", "Anna"), ctx));

		ctx.put("xpageXp", P1);
		DataModel blocked = model("_blocca", "si");
		// SaveCommand is refused when _blocca is set, and the message goes under that key.
		assertFalse(aggr.validateCommand("e4", "MOD1", null, blocked, ctx, "SaveCommand"));
		assertTrue(blocked.getMessages().containsKey("_blocca"));
		DataModel labelled = model("_anagrafica.nome", "Mario");
		// LabelCommand~salva writes salva into the posted model under _commandLabel, and the chain
		// passes.
		assertTrue(aggr.validateCommand("e4", "MOD1", null, labelled, ctx, "LabelCommand~salva;SaveCommand"));
		assertEquals("salva", labelled.getSerializedModel().get("_commandLabel"));

		// electric fence sul modello salvato
		int progr = aggr.saveModel("e4", "MOD1", null, "Globale", model("_anagrafica.nome", "Mario"), 11, "UNVERIFIED");
		DataModel global = new DataModel();
		// An empty posted model with a stored progressive checks the saved form, which lacks
		// cognome and so gives a warning.
		assertFalse(aggr.validateGlobal("e4", "MOD1", progr, global, ctx));
		assertEquals("Cognome mancante", global.getMessages().get("AGGR_messageValidationWarn").get(0));
		DataModel javaGlobal = new DataModel();
		// MODJAVA reports its global check through a Java class, under the error key instead.
		assertFalse(aggr.validateGlobal("e4", "MODJAVA", null, javaGlobal, ctx));
		assertEquals("Nome mancante (Java)", javaGlobal.getMessages().get("AGGR_messageValidationError").get(0));
	}

	@Test
	public void eseguiCatenaDiComandi() throws Throwable {
		int progr = aggr.saveModel("e5", "MOD1", null, "Comandi", model("_anagrafica.nome", "Mario"), 11, "UNVERIFIED");
		TreeMap<String, Object> sub = context("e5", progr, P2);
		sub.put("subXmlId", "new");
		sub.put("subXmlType", "figli");
		aggr.saveModel("e5", "MOD1", progr, null, model("_s_figli[0].nome", "Anna"), 12, "UNVERIFIED", sub);

		TreeMap<String, Object> ctx = context("e5", progr, P1);
		// vars start on page 12 (P2). The ...Contextkey fields name the context keys where the
		// commands mirror the progressive, the page id and the page query.
		CoordVars vars = new CoordVars("e5", "MOD1", progr, "Comandi", "UNVERIFIED", 12, P2);
		vars.modelProgrContextkey = "xformProg";
		vars.xpathIdContextkey = "xpageId";
		vars.xpathQueryContextkey = "xpageXp";
		// AddCommand then DeleteCommand on _extra leave it out of the save, and ReadValueCommand
		// copies cognome into the context. RenderCommand~11 renders p1 and moves vars and xpageId
		// to it. DeleteSubCommand~ALL,ALL removes the figli submodel saved above.
		String page = aggr.executeCommands("SetValueCommand~_anagrafica.cognome,Rossi;AddCommand~_extra;DeleteCommand~_extra;"
				+ "LabelCommand~salva;MessageCommand~_anagrafica.cognome,Cognome impostato;SetContextCommand~origine,comando;SaveCommand;"
				+ "ReadValueCommand~_anagrafica.cognome;RenderCommand~11;SetValueCommand~_anagrafica.nome,NonSalvato;RestoreCommand;"
				+ "DeleteSubCommand~ALL,ALL", vars, model("_anagrafica.nome", "Mario"), ctx);

		assertEquals(P1, vars.xpathQuery);
		assertEquals("11", ctx.get("xpageId"));
		assertEquals("comando", ctx.get("origine"));
		assertEquals("Rossi", ctx.get("_anagrafica.cognome"));
		assertTrue(page, page.startsWith("<page id=\"p1\">") && page.contains("value=\"Mario\"") && page.contains("value=\"Rossi\""));
		DataModel saved = aggr.readModel("e5", "MOD1", progr);
		assertEquals("Rossi", saved.getSerializedModel().get("_anagrafica.cognome"));
		assertFalse(saved.getSerializedModel().containsKey("_extra"));
		assertEquals(0, TestDatabase.count("SELECT count(*) FROM aggr_t_submodel WHERE user_id = 'e5'"));

		// su una form nuova il messaggio del comando arriva alla pagina
		CoordVars nuova = new CoordVars("e5", "MOD1", null, "Nuova", "UNVERIFIED", null, null);
		// With a null progressive no form is stored, yet the message added by MessageCommand is
		// still rendered.
		page = aggr.executeCommands("MessageCommand~_anagrafica.cognome,Cognome impostato;RenderCommand~11", nuova, new DataModel(), ctx);
		assertTrue(page, page.contains("<err>_anagrafica.cognome: Cognome impostato</err>"));
		try {
			// An unknown command name aborts the chain with this message.
			aggr.executeCommands("NessunoCommand", vars, new DataModel(), ctx);
			fail();
		} catch (AggregatoreException e) {
			assertEquals("Comando non supportato.", e.getMessage());
		}
	}

	@Test
	public void indiceEPagineSalvate() throws Throwable {
		int progr = aggr.saveModel("e6", "MOD1", null, "Indice", model("_nome", "x"), null, "UNVERIFIED");
		TreeMap<String, Object> ctx = context("e6", progr, P1);
		// There is one section root with pages 11 and 12; page 12 stays disabled until the context
		// holds abilitaFigli=si.
		IndexTree tree = aggr.getIndexes("e6", "MOD1", progr, ctx);
		assertEquals(1, tree.getRootNodes().size());
		IndexItem section = tree.getRootNodes().get(0);
		assertNull(section.getOutcome());
		assertNull(section.getXpathParentId());
		assertEquals(2, section.getChildren().size());
		assertTrue(tree.getItem(11).isEnabled());
		assertFalse(tree.getItem(12).isEnabled());
		assertTrue(aggr.getIndexList("e6", "MOD1", progr, ctx).isEmpty());

		aggr.saveModel("e6", "MOD1", progr, null, model("_anagrafica.nome", "Mario"), 11, "UNVERIFIED");
		// Saving page 11 twice yields one saved-page entry, and the section's outcome becomes
		// IN_PROGRESS.
		aggr.saveModel("e6", "MOD1", progr, null, model("_anagrafica.nome", "Mario"), 11, "UNVERIFIED");
		ctx.put("abilitaFigli", "si");
		tree = aggr.getIndexes("e6", "MOD1", progr, ctx);
		assertEquals("IN_PROGRESS", tree.getItem(1).getOutcome());
		assertTrue(tree.getItem(12).isEnabled());
		List<IndexItem> saved = aggr.getIndexList("e6", "MOD1", progr, ctx);
		assertEquals(1, saved.size());
		// contains matches across separate lists because IndexItem equality uses indexId only.
		assertTrue(saved.contains(tree.getItem(11)));

		// stato dell'indice da classe Java
		IndexItem javaItem = aggr.getIndexes("e6", "MODJAVA", null, ctx).getItem(1);
		assertEquals("TERMINATED", javaItem.getOutcome());
		assertFalse(javaItem.isEnabled());
	}

	@Test
	public void elenchi() throws Throwable {
		// Three forms for e7, one of them on template OLD, which is not valid today, plus one for
		// another user that getFormList must not return.
		aggr.saveModel("e7", "MOD1", null, "Mia", model("_a", "1"), null, "UNVERIFIED");
		aggr.saveModel("e7", "MOD2", null, "Mia2", model("_a", "1"), null, "VERIFIED_OK");
		aggr.saveModel("e7", "OLD", null, "Vecchia", model("_a", "1"), null, "UNVERIFIED");
		aggr.saveModel("altro", "MOD1", null, "Altrui", model("_a", "1"), null, "UNVERIFIED");

		List<String> valid = new ArrayList<String>();
		for (TemplateRow row : aggr.getTemplateList(new Date())) {
			valid.add(row.getTemplateCode());
		}
		assertEquals(valid.size() + 1, aggr.getTemplateList().size());
		assertTrue(valid.contains("MOD2"));
		assertFalse(valid.contains("OLD"));

		List<FormRow> forms = aggr.getFormList("e7");
		assertEquals(3, forms.size());
		for (FormRow form : forms) {
			assertEquals("e7", form.getUserId());
		}
		assertEquals(2, aggr.getFormList("e7", new Date()).size());
		assertEquals(1, aggr.getModelList("e7", "MOD2").size());
		assertEquals("Mia2", aggr.getModelList("e7", "MOD2").get(0).getModelName());
	}

	@Test
	public void statoCancellazioniERicerche() throws Throwable {
		int progr = aggr.saveModel("e9", "MOD1", null, "Da cancellare", model("_a", "1"), 11, "UNVERIFIED");
		assertEquals("UNVERIFIED", aggr.getState("e9", "MOD1", progr));
		aggr.changeState("e9", "MOD1", progr, "VERIFIED_OK");
		assertEquals("VERIFIED_OK", aggr.getState("e9", "MOD1", progr));
		assertNull(aggr.getState("e9", "MOD1", null));

		assertEquals(Integer.valueOf(1), aggr.getTemplateId("MOD1"));
		// Index 3 belongs to template 1 and page 12; an unknown xpathId gives null.
		assertEquals(Integer.valueOf(3), aggr.getIndexId(1, 12));
		assertNull(aggr.getIndexId(1, 99));
		Integer modelId = aggr.getModelId("e9", "MOD1", progr);
		assertEquals(1, TestDatabase.count("SELECT count(*) FROM aggr_t_model WHERE model_id = " + modelId));

		TreeMap<String, Object> ctx = context("e9", progr, P2);
		ctx.put("subXmlType", "figli");
		for (String name : new String[] { "Anna", "Luca" }) {
			ctx.put("subXmlId", "new");
			aggr.saveModel("e9", "MOD1", progr, null, model("_s_figli[0].nome", name), 12, "UNVERIFIED", ctx);
		}
		// Deleting submodel 1 succeeds once; the second call finds nothing, and the other submodel
		// remains.
		assertTrue(aggr.deleteSubModel("e9", "MOD1", progr, "1", "figli"));
		assertFalse(aggr.deleteSubModel("e9", "MOD1", progr, "1", "figli"));
		assertEquals(1, TestDatabase.count("SELECT count(*) FROM aggr_t_submodel WHERE model_id = " + modelId));

		// Deleting the form also removes its submodels and index rows; a repeat returns false.
		assertTrue(aggr.deleteModel("e9", "MOD1", progr));
		assertFalse(aggr.deleteModel("e9", "MOD1", progr));
		assertEquals(0, TestDatabase.count("SELECT count(*) FROM aggr_t_submodel WHERE model_id = " + modelId));
		assertEquals(0, TestDatabase.count("SELECT count(*) FROM aggr_t_model_index WHERE model_id = " + modelId));

		// il modello che riprende lo stesso progressivo non eredita i sottomodelli cancellati
		assertEquals(progr, aggr.saveModel("e9", "MOD1", null, "Nuovo", model("_a", "2"), null, "UNVERIFIED"));
		ctx.put("subXmlId", "2");
		assertNull(aggr.readModel("e9", "MOD1", progr, ctx).getSerializedModel().get("_s_figli[0].nome"));
	}
}
