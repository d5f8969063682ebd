/*
 * Checks the model rules the engine relies on. KeyComparator orders flattened keys with numeric
 * bracket indices. DataModel keeps a flat key-to-value view and a nested tree view in step, and
 * its messages can be reached from both. A nested model must survive an XStream round trip through
 * CustomMapConverter. IndexTree links IndexItems to their parents by parent id. Each test builds
 * its own objects, so the tests share no state and need no order.
 */
package it.csi.melograno.aggregatore.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import it.csi.melograno.aggregatore.util.CustomMapConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;

/**
 * Regole su cui poggiano i job del motore: modello serializzato/deserializzato,
 * ordine delle chiavi, formato XML dei modelli salvati, albero dell'indice.
 */
public class ModelTest {

	@Test
	public void keyComparatorOrdinaGliIndiciPerValore() {
		// A plain string sort would put "_a[10]" before "_a[9]". The expected list shows indices
		// compared as numbers and a bare prefix such as "_a" placed before its indexed keys.
		List<String> keys = new ArrayList<String>(Arrays.asList("_a[10].x", "_a[9].x", "_a[1].x", "_a[2].y", "_a", "_b", "_a[2].x"));
		keys.sort(new KeyComparator());
		assertEquals(Arrays.asList("_a", "_a[1].x", "_a[2].x", "_a[2].y", "_a[9].x", "_a[10].x", "_b"), keys);
		// Indices are not normalised: "_a[01]" and "_a[1]" compare unequal, so a TreeMap with this
		// comparator would hold them as two keys.
		assertTrue(new KeyComparator().compare("_a[01]", "_a[1]") != 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void dataModelAndataERitornoConListaDiUndiciElementi() {
		// Built like a servlet parameter map, with String[] values.
		Map<String, String[]> request = new TreeMap<String, String[]>();
		// Rows 0 to 11, so indices 10 and 11 check two-digit ordering inside the list.
		for (int i = 0; i < 12; i++) {
			request.put("_righe[" + i + "].nome", new String[] { "nome" + i });
		}
		request.put("_righe[3].valori[0]", new String[] { "v0" });
		request.put("_anagrafica.cognome", new String[] { "Rossi" });
		request.put("AGGR_commId", new String[] { "SAVE_PAGE" });

		DataModel model = new DataModel(request);
		// AGGR_commId is a control parameter and must not appear among the model keys.
		assertNull("solo i parametri del modello", model.getSerializedModel().get("AGGR_commId"));
		TreeMap<String, Object> tree = model.getDeserializedModel();
		List<Object> righe = (List<Object>) tree.get("_righe");
		assertEquals(12, righe.size());
		assertEquals("nome10", ((Map<String, Object>) righe.get(10)).get("nome"));
		// "_righe[3].valori[0]" becomes a one-element list nested inside the map of row 3.
		assertEquals(Arrays.asList("v0"), ((Map<String, Object>) righe.get(3)).get("valori"));
		assertEquals("Rossi", ((Map<String, Object>) tree.get("_anagrafica")).get("cognome"));

		// le modifiche alla vista ad albero si ritrovano nella vista serializzata e viceversa
		((Map<String, Object>) righe.get(11)).put("nome", "cambiato");
		// A write through the tree view shows up at once in the flat view.
		assertEquals("cambiato", model.getSerializedModel().get("_righe[11].nome"));
		model.getSerializedModel().put("_righe[12].nome", "nuovo");
		// Adding index 12 to the flat view grows the rebuilt list from 12 to 13 entries.
		assertEquals(13, ((List<Object>) model.getDeserializedModel().get("_righe")).size());
		// 12 names, plus "valori[0]", "cognome" and the new "_righe[12].nome", gives 15;
		// AGGR_commId is not counted.
		assertEquals(15, model.size());
	}

	@Test
	public void messaggiDelModelloAncheDallaVistaAdAlbero() {
		DataModel model = new DataModel();
		assertFalse(model.existMessages());
		model.addMessage("_nome", "obbligatorio");
		// assertSame proves the tree holds the very message map, not a copy of it.
		assertSame(model.getMessages(), model.getDeserializedModel().get("messages"));

		// le classi javaengine scrivono i messaggi nel modello sotto "messages"
		DataModel javaModel = new DataModel();
		TreeMap<String, Object> tree = javaModel.getDeserializedModel();
		Map<String, List<String>> pageMessages = new LinkedHashMap<String, List<String>>();
		pageMessages.put("_cf", new ArrayList<String>(Arrays.asList("errato")));
		tree.put("messages", pageMessages);
		// Messages written into the tree are still returned by getMessages after the flat view is
		// replaced by an empty map.
		javaModel.setSerializedModel(new TreeMap<String, String>());
		assertEquals(Arrays.asList("errato"), javaModel.getMessages().get("_cf"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void customMapConverterAndataERitornoDiUnModelloAnnidato() {
		// The replacer writes '$' as "__" and leaves '_' as it is, so a key such as "_s_figli"
		// becomes the element <_s_figli>.
		XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_")));
		xstream.registerConverter(new CustomMapConverter(xstream.getMapper()));
		// These aliases produce the <value> and <map> elements of the saved-model XML, which
		// BusinessRulesServer.emptyFields also walks.
		xstream.alias("value", String.class);
		xstream.alias("map", LinkedHashMap.class);

		TreeMap<String, String> serialized = new TreeMap<String, String>(new KeyComparator());
		serialized.put("_s_figli[0].nome", "Anna");
		serialized.put("_s_figli[1].nome", "Luca");
		serialized.put("_tel[0]", "011");
		serialized.put("_anagrafica.residenza.comune", "Torino");
		DataModel model = new DataModel();
		model.setSerializedModel(serialized);

		String xml = xstream.toXML(model.getDeserializedModel());
		// The root is <tree-map> because the tree view is a TreeMap. The "\n    " is XStream's
		// indentation before the list nested in "_s_figli".
		assertTrue(xml, xml.startsWith("<tree-map>") && xml.contains("<_s_figli>\n    <list>"));
		Map<String, Object> back = (Map<String, Object>) xstream.fromXML(xml);
		DataModel read = new DataModel();
		// The read map is wrapped in a TreeMap and flattened again; equality with the original
		// keys proves a full round trip.
		read.setDeserializedModel(new TreeMap<String, Object>(back));
		assertEquals(serialized, read.getSerializedModel());
	}

	@Test
	public void indexTreeDaVociConPadre() {
		List<IndexItem> items = new ArrayList<IndexItem>();
		// getItem looks items up by the second argument, and the third argument names the parent
		// by that same id.
		items.add(new IndexItem(1, 10, null, "//sez1", "Sezione 1", null, true, null));
		items.add(new IndexItem(2, 11, 10, "//sez1/p1", "Pagina 1", null, true, null));
		items.add(new IndexItem(3, 12, 10, "//sez1/p2", "Pagina 2", null, false, null));
		items.add(new IndexItem(4, 13, 11, "//sez1/p1/sub", "Sotto", null, true, null));
		items.add(new IndexItem(5, 20, null, "//sez2", "Sezione 2", null, true, "TERMINATED"));
		IndexTree tree = new IndexTree(items);

		// The two items with a null parent become the roots.
		assertEquals(2, tree.getRootNodes().size());
		IndexItem sub = tree.getItem(13);
		assertSame(tree.getItem(10), sub.getParent().getParent());
		// Item 10 has two children, and one of them is the item created with false, so getChildren
		// does not filter.
		assertEquals(2, tree.getItem(10).getChildren().size());
		// Item 11 has a single child, item 13, so it is the only entry returned.
		assertEquals(Arrays.asList(items.get(3)), new ArrayList<IndexItem>(tree.getItem(11).getOnlyEnabledChildren()));
		// voci di liste diverse sono uguali per indexId (MenuTag usa contains)
		assertTrue(Arrays.asList(new IndexItem(2, 11, 10, "//sez1/p1", null, null, true, null)).contains(sub.getParent()));
	}
}
