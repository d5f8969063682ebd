/*
 * Reading walks the outer elements back into map entries; canConvert accepts any Map
 * implementation, so nested maps go through the same layout.
 */
package it.csi.melograno.aggregatore.util;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.MapConverter;
import com.thoughtworks.xstream.io.ExtendedHierarchicalStreamWriterHelper;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Map;

/**
 * Converter XStream con cui si salvano e si leggono i modelli: ogni voce della mappa diventa
 * un elemento col nome della chiave, che contiene il valore nel suo tipo
 * (es. &lt;_nome&gt;&lt;value&gt;Mario&lt;/value&gt;&lt;/_nome&gt;, liste in &lt;list&gt;, mappe in &lt;map&gt;).
 */
public class CustomMapConverter extends MapConverter {

	public CustomMapConverter(Mapper mapper) {
		super(mapper);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class type) {
		return type != null && Map.class.isAssignableFrom(type);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		for (Object o : ((Map) source).entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			// Null values are dropped, so after a round trip the key is absent instead of holding
			// null.
			if (entry.getValue() == null) {
				continue;
			}
			writer.startNode(String.valueOf(entry.getKey()));
			// The inner element is named by the mapper's alias for the value's class and carries
			// that class, so readItem can rebuild a value of the same type.
			ExtendedHierarchicalStreamWriterHelper.startNode(writer, mapper().serializedClass(entry.getValue().getClass()),
					entry.getValue().getClass());
			context.convertAnother(entry.getValue());
			writer.endNode();
			writer.endNode();
		}
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void populateMap(HierarchicalStreamReader reader, UnmarshallingContext context, Map map) {
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String key = reader.getNodeName();
			// An element with no child, such as <_nome/>, reads back as the empty string instead
			// of null.
			Object value = "";
			if (reader.hasMoreChildren()) {
				reader.moveDown();
				// readItem converts the inner element by its name, with the map as the parent
				// object.
				value = readItem(reader, context, map);
				reader.moveUp();
			}
			map.put(key, value);
			reader.moveUp();
		}
	}
}
