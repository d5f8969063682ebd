package it.csi.melograno.aggregatore.util;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.business.KeyComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Converts between flat request keys such as "a.b[1].c" and a tree of LinkedHashMap, ArrayList and
 * String values, in both directions.
 */
public class ModelConverter {

    /**
     * Static, so the logger name is read from ContextProvider when the class loads.
     */
    protected static Logger logger = Logger.getLogger(
    		ContextProvider.getAggregatoreConfig().getLoggerName() + ".comparator");

    /**
     * Crea una mappa a partire da quella passata come parametro
     *
     * @param postParamMap
     *            la mappa con il modello
     * @return mappa contenente il modello che deve essere validato
     */
    public TreeMap<String, Object> deserializeTreeMap(TreeMap<String, String> postParamMap) {
        TreeMap<String, Object> deserializedData = new TreeMap<String, Object>();

        // Entries are placed in the map's iteration order, and that order matters: a leaf list
        // index must not be lower than the list's current size (see handleLeaf).
        for (Map.Entry<String, String> entry : postParamMap.entrySet()) {
            deserializeEntry(entry.getKey(), entry.getValue(), deserializedData);
        }

        return deserializedData;
    }

    /**
     * Crea una mappa (rappresentazione seriale del modello) a partire
     * dal modello passato come parametro
     *
     * @param model
     *            il modello di cui verrà creata la rappresentazione seriale
     * @return mappa contenente la rappresentazione seriale del modello
     */
    public TreeMap<String, String> serializeTreeMap(TreeMap<String, Object> model) {
        // Output keys are ordered by KeyComparator, not by natural String order.
        TreeMap<String, String> serializedModel = new TreeMap<String, String>(new KeyComparator());

        serializeEntry(serializedModel, null, model);

        return serializedModel;
    }

    public void seekAndDestroy(Map<String, Object> model){
        ArrayList<String> keyToRemoveList = new ArrayList<String>();
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its entrySet would throw ConcurrentModificationException.
        for (Map.Entry<String, Object> entry : model.entrySet()) {
            if(entry.getValue() instanceof String) {
                if(Constants.DELETED_MARKER.equals(entry.getValue())) {
                    keyToRemoveList.add(entry.getKey());
                }
            }
            else if(entry.getValue() instanceof List) {
                seekAndDestroy((List) entry.getValue());
            }
            else if(entry.getValue() instanceof Map) {
                seekAndDestroy((Map) entry.getValue());
            }
        }
        if(!keyToRemoveList.isEmpty()) {
            Iterator iterator = keyToRemoveList.iterator();
            while (iterator.hasNext()) {
                String curKey = (String) iterator.next();
                logger.debug("[ModelConverter::seekAndDestroy] remove key " + curKey);
                model.remove(curKey);
            }
        }
    }

    private void seekAndDestroy(List model) {
        // Runs backwards so that removing element i does not shift elements not yet visited.
        for(int i = model.size() - 1; i >= 0; i--) {
            if(model.get(i) instanceof String) {
                if(Constants.DELETED_MARKER.equals(model.get(i))) {
                    // The argument is an int, so this removes by index, not by value.
                    model.remove(i);
                }
            }
            else if(model.get(i) instanceof List) {
                seekAndDestroy((List) model.get(i));
            }
            else if(model.get(i) instanceof Map) {
                seekAndDestroy((Map) model.get(i));
            }

        }

    }

    /**
     * Crea la rappresentazione a stringhe del modello, ciclando sulla sua mappa.
     * Utilizza la tecnica della ricorsione per creare
     * la notazione sugli oggetti con rilevanza indicizzata
     *
     * @param serializedModel
     *            mappa di output nella quale inserire il modello
     * @param radix
     *            prefisso per la chiave, utilizzato in fase di
     *            ricorsione per la creazione delle chiavi
     * @param value
     *            mappa di input contenente il modello
     */
    private void serializeEntry(TreeMap<String, String> serializedModel, String radix, Map<String, Object> value) {
        // Only String, Map and List values are written; numbers, null and other types are dropped.
        // Example: {a={b=[x, y]}} gives a.b[0]=x and a.b[1]=y.
        for (Map.Entry<String, Object> entry : value.entrySet()) {
            if (entry.getValue() instanceof String) {
                serializedModel.put(radix == null ? entry.getKey() : radix + "." + entry.getKey(), entry.getValue().toString());
            } else if (entry.getValue() instanceof Map) {
                serializeEntry(serializedModel, radix == null ? entry.getKey() : radix + "." + entry.getKey(), (Map) entry.getValue());
            } else if (entry.getValue() instanceof List) {
                serializeEntry(serializedModel, radix == null ? entry.getKey() : radix + "." + entry.getKey(), (List) entry.getValue());
            }
        }
    }

    /**
     * Crea la rappresentazione serializzata del modello,
     * ciclando su un ArrayList
     *
     * @param serializedModel
     *            mappa di output nella quale inserire il modello
     * @param radix
     *            prefisso per la chiave, utilizzato in fase di
     *            ricorsione per la creazione delle chiavi
     * @param value
     *            ArrayList di input da serializzare
     */
    private void serializeEntry(TreeMap<String, String> serializedModel, String radix, List<Object> value) {
        for (int i = 0; i < value.size(); i++) {
            if (value.get(i) instanceof String) {
                serializedModel.put(radix + "[" + i + "]", value.get(i).toString());
            } else if (value.get(i) instanceof Map) {
                serializeEntry(serializedModel, radix + "[" + i + "]", (Map) value.get(i));
            } else if (value.get(i) instanceof List) {
                serializeEntry(serializedModel, radix + "[" + i + "]", (List) value.get(i));
            }
        }
    }

    /**
     * Converte il modello che viene acquisito da una request (stringhe
     * array nella forma campo.sub-oggetto[0]) nella notazione
     * ad albero utilizzata in sessione
     *
     * @param key
     *            chiave in notazione stringa del valore
     * @param value
     *            valore da inserire all'interno della mappa di output
     * @param deserializedData
     *            mappa di output da popolare
     */
    private void deserializeEntry(String key, String value, Map<String, Object> deserializedData) {
        // "a.b[1].c" splits into a, b[1] and c; a key with no dot is a single leaf.
        String[] keys = key.split("\\.");
        placeValue(keys, value, deserializedData, 0);
    }

    /**
     * Inserisce nella mappa di output i valori
     * che vengono acquisiti alla stringa in ingresso
     *
     * @param keys
     *            porzione di chiave utilizzata per inserire un valore nella mappa
     * @param value
     *            valore da inserire nella mappa
     * @param currentNode
     *            nodo corrente della mappa, ovvero quello che verrà cambiato
     * @param depth
     *            profondità nella mappa
     */
    private void placeValue(String[] keys, String value, Map<String, Object> currentNode,
                            int depth) {
        // A null node drops the value without error.
        if (currentNode == null) {
            return;
        }

        // Gli indici dell'array possono essere presenti in stringa della forma [N]
        // (proprietà con molteplicità) oppure in forma di indici N di un array
        String[] currentKey = keys[depth].split("[\\[\\]]");
        // "b[1]" was split into ["b", "1"] because String.split drops the trailing empty string,
        // and a name without brackets stays one element. A non-numeric index makes
        // Integer.parseInt throw NumberFormatException.
        if (keys.length > depth + 1) {
            if (currentKey.length > 1) {
                ArrayList<Object> list = null;
                if (currentNode.get(currentKey[0]) == null) {
                    list = new ArrayList<Object>();
                    currentNode.put(currentKey[0], list);
                } else {
                    // A name must keep the same shape, indexed or not, in every key; otherwise
                    // this cast fails with ClassCastException.
                    list = (ArrayList<Object>) currentNode.get(currentKey[0]);
                }
                Map<String, Object> newNode = null;
                // Pads the list with empty maps up to and including the index, so intermediate
                // indexes may arrive in any order, unlike leaf indexes.
                if (list.size() <= Integer.parseInt(currentKey[1])) {
                    for (int i = list.size(); i <= Integer.parseInt(currentKey[1]); i++) {
                        newNode = new LinkedHashMap<String, Object>();
                        list.add(newNode);
                    }
                }
                newNode = (Map<String, Object>) list.get(Integer.parseInt(currentKey[1]));
                placeValue(keys, value, newNode, depth + 1);
            } else {
                Map<String, Object> newNode = null;
                if (currentNode.get(currentKey[0]) == null) {
                    newNode = new LinkedHashMap<String, Object>();
                    currentNode.put(currentKey[0], newNode);
                } else {
                    try {
                        newNode = (Map<String, Object>) currentNode.get(currentKey[0]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        logger.error("+++++++++++++++++++++ ERRORE ++++++++++++++++");
                        logger.error(currentKey);
                        logger.error("+++++++++++++++++++++ ERRORE ++++++++++++++++");
                    }
                }
                placeValue(keys, value, newNode, depth + 1);
            }
        } else {
            handleLeaf(value, currentNode, currentKey);
        }
    }

    /**
     * Gestisce le foglie della mappa creando le proprietà
     *
     * @param value
     *            valore da inserire nella mappa di output
     * @param currentNode
     *            nodo corrente della mappa nel quale inserire il valore
     * @param currentKey
     *            chiave del nodo nella quale inserire il valore
     * @throws Error
     *             errore di costruzione della mappa in ingresso
     */
    private void handleLeaf(String value, Map<String, Object> currentNode, String[] currentKey) throws Error {
        if (currentNode == null) {
            return;
        }
        if (currentKey.length > 1) {
            ArrayList<Object> list = null;
            if (currentNode.get(currentKey[0]) == null) {
                list = new ArrayList<Object>();
                currentNode.put(currentKey[0], list);
            } else {
                list = (ArrayList<Object>) currentNode.get(currentKey[0]);
            }
            // An index equal to size appends. A higher index pads with empty maps first; for
            // example, a first leaf "x[2]" yields [{}, {}, v]. A lower or repeated index throws.
            if (list.size() != Integer.parseInt(currentKey[1])) {
                if (list.size() >= Integer.parseInt(currentKey[1])) {
                    // This is an Error, not an Exception, so a caller catching Exception does not
                    // stop it.
                    throw new Error("mappa di input erroneamente ordinata: size="
                            + list.size() + ", currentKey[1]=" + currentKey[1]);
                }
                for (int i = list.size(); i < Integer.parseInt(currentKey[1]); i++) {
                    Map<String, Object> newNode = new LinkedHashMap<String, Object>();
                    list.add(newNode);
                }
            }
            list.add(value);
        } else {
            currentNode.put(currentKey[0], value);
        }
    }

}
