package it.csi.melograno.aggregatore.business;

import it.csi.melograno.aggregatore.util.Constants;
import it.csi.melograno.aggregatore.util.ModelConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Modello dei dati di una form, in due viste tenute allineate tramite ModelConverter:
 * la vista serializzata (mappa piatta di chiavi in notazione request, es. _a.b[0].c)
 * e la vista deserializzata (albero di mappe e liste). Contiene inoltre i messaggi
 * di validazione, esposti anche nella vista deserializzata sotto la chiave "messages".
 */
public class DataModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String MESSAGES_KEY = "messages";

	/**
	 * KeyComparator keeps list items in numeric order, so _a[10] sorts after _a[9].
	 */
	private TreeMap<String, String> serializedModel = new TreeMap<String, String>(new KeyComparator());
	private TreeMap<String, Object> deserializedModel;
	/** true se l'ultima vista impostata o consegnata e' quella deserializzata */
	private boolean deserializedIsCurrent = false;
	private Map<String, List<String>> messages = new HashMap<String, List<String>>();

	public DataModel() {
	}

	/**
	 * Crea il modello dai parametri della request: sono parte del modello i soli parametri
	 * il cui nome inizia con Constants.MODELPARAM_PREFIX.
	 */
	public DataModel(Map<String, String[]> requestParameterMap) {
		for (Map.Entry<String, String[]> entry : requestParameterMap.entrySet()) {
			String[] values = entry.getValue();
			// Only the first value of a multi-valued parameter is kept. Parameters with null or
			// empty value arrays are skipped.
			if (entry.getKey().startsWith(Constants.MODELPARAM_PREFIX) && values != null && values.length > 0) {
				serializedModel.put(entry.getKey(), values[0]);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public TreeMap<String, String> getSerializedModel() {
		if (deserializedIsCurrent) {
			// Copy first, so that removing "messages" does not change the map already given to
			// callers. The messages move to the messages field and are not serialized as model
			// keys.
			TreeMap<String, Object> withoutMessages = new TreeMap<String, Object>(deserializedModel);
			adoptMessages(withoutMessages.remove(MESSAGES_KEY));
			serializedModel = new ModelConverter().serializeTreeMap(withoutMessages);
			deserializedIsCurrent = false;
		}
		return serializedModel;
	}

	public void setSerializedModel(TreeMap<String, String> serializedModel) {
		// Messages written into the deserialized view would be lost when it is replaced, so take
		// them over first.
		if (deserializedIsCurrent) {
			adoptMessages(deserializedModel.get(MESSAGES_KEY));
		}
		// The caller's map is copied into one ordered by KeyComparator; later changes to it do not
		// reach this model.
		this.serializedModel = new TreeMap<String, String>(new KeyComparator());
		this.serializedModel.putAll(serializedModel);
		deserializedIsCurrent = false;
	}

	public TreeMap<String, Object> getDeserializedModel() {
		if (!deserializedIsCurrent) {
			deserializedModel = new ModelConverter().deserializeTreeMap(serializedModel);
			// A "messages" key coming from the serialized view is dropped. The messages field
			// itself is exposed instead.
			deserializedModel.remove(MESSAGES_KEY);
			if (!messages.isEmpty()) {
				deserializedModel.put(MESSAGES_KEY, messages);
			}
			deserializedIsCurrent = true;
		}
		return deserializedModel;
	}

	public void setDeserializedModel(TreeMap<String, Object> deserializedModel) {
		// The caller's map is kept by reference and gets the "messages" entry added to it.
		adoptMessages(deserializedModel.get(MESSAGES_KEY));
		if (!messages.isEmpty()) {
			deserializedModel.put(MESSAGES_KEY, messages);
		}
		this.deserializedModel = deserializedModel;
		deserializedIsCurrent = true;
	}

	/**
	 * Riporta tra i messaggi del modello quelli aggiunti direttamente nella vista deserializzata
	 * (es. dalle classi javaengine, che li scrivono sotto la chiave "messages").
	 */
	@SuppressWarnings("unchecked")
	private void adoptMessages(Object modelMessages) {
		// Skips the map this class put there itself, which already is the messages field. Entries
		// whose value is not a List are ignored.
		if (modelMessages instanceof Map && modelMessages != messages) {
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) modelMessages).entrySet()) {
				if (entry.getValue() instanceof List) {
					for (Object message : (List<Object>) entry.getValue()) {
						addMessage(entry.getKey(), String.valueOf(message));
					}
				}
			}
		}
	}

	public Map<String, List<String>> getMessages() {
		if (deserializedIsCurrent) {
			adoptMessages(deserializedModel.get(MESSAGES_KEY));
		}
		return messages;
	}

	public void addMessage(String key, String message) {
		List<String> list = messages.get(key);
		if (list == null) {
			list = new ArrayList<String>();
			messages.put(key, list);
		}
		// Duplicates under one key are ignored; first-insertion order is kept.
		if (!list.contains(message)) {
			list.add(message);
		}
	}

	public boolean existMessages() {
		return !getMessages().isEmpty();
	}

	/**
	 * @return il numero di valori del modello (chiavi della vista serializzata)
	 */
	public int size() {
		// Can re-serialize the deserialized view if that is the current one.
		return getSerializedModel().size();
	}

	@Override
	public String toString() {
		return "DataModel " + getSerializedModel() + (messages.isEmpty() ? "" : " messages " + messages);
	}
}
