package it.csi.melograno.aggregatore.freemarker;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converter XStream che trasforma un elemento XML (es. la risposta di un servizio SOAP) in mappa:
 * ogni figlio diventa una voce col suo nome; il valore e' il testo del figlio oppure,
 * se il figlio ha a sua volta dei figli, la mappa di questi.
 */
public class MapEntryConverter implements Converter {

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class type) {
		// Accepts every Map subtype. Once registered, it takes over map handling from XStream's
		// own converters.
		return type != null && Map.class.isAssignableFrom(type);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		for (Object o : ((Map) source).entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			// Keys become element names through String.valueOf. A null value writes an empty
			// element.
			writer.startNode(String.valueOf(entry.getKey()));
			if (entry.getValue() instanceof Map) {
				marshal(entry.getValue(), writer, context);
			} else if (entry.getValue() != null) {
				writer.setValue(entry.getValue().toString());
			}
			writer.endNode();
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String key = reader.getNodeName();
			// An element with children becomes a nested map; a leaf becomes its text. A repeated
			// sibling name keeps only the last value, and attributes are not read.
			map.put(key, reader.hasMoreChildren() ? unmarshal(reader, context) : reader.getValue());
			reader.moveUp();
		}
		return map;
	}
}
