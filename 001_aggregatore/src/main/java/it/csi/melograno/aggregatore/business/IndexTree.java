package it.csi.melograno.aggregatore.business;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Albero dell'indice di un template: le radici sono le sezioni (voci senza padre),
 * i figli le pagine; le voci si ritrovano per xpathId.
 */
public class IndexTree implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Integer, IndexItem> itemsByXpathId = new LinkedHashMap<Integer, IndexItem>();
	private final List<IndexItem> rootNodes = new ArrayList<IndexItem>();

	public IndexTree(List<IndexItem> indexItemList) {
		// All items are mapped first, so a parent listed after its child is still found. With
		// duplicate xpathIds the last item wins.
		for (IndexItem item : indexItemList) {
			itemsByXpathId.put(item.getXpathId(), item);
		}
		for (IndexItem item : indexItemList) {
			IndexItem parent = item.getXpathParentId() != null ? itemsByXpathId.get(item.getXpathParentId()) : null;
			// An item becomes a root when it has no parent id, when its parent id matches no item,
			// or when it names itself as parent.
			if (parent != null && parent != item) {
				parent.addChild(item);
			} else {
				rootNodes.add(item);
			}
		}
	}

	public List<IndexItem> getRootNodes() {
		return rootNodes;
	}

	public IndexItem getItem(Integer xpathId) {
		return itemsByXpathId.get(xpathId);
	}

	@Override
	public String toString() {
		return "IndexTree " + rootNodes;
	}
}
