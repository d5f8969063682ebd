package it.csi.melograno.aggregatore.business;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Voce dell'indice di un template: una sezione o una pagina, con la regola che la abilita
 * e l'eventuale esito (stato) calcolato. I figli e il padre sono collegati da IndexTree.
 * Due voci sono uguali se hanno lo stesso indexId, anche se provengono da liste diverse.
 */
public class IndexItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Integer indexId;
	private final Integer xpathId;
	private final Integer xpathParentId;
	private final String xpathQuery;
	private final String description1;
	private final String description2;
	private final boolean enabled;
	private final Object outcome;
	private IndexItem parent;
	/** insiemi ordinati e non liste: il dump dello stato (DumpJBean) percorre le liste ma non gli insiemi */
	private final Collection<IndexItem> children = new LinkedHashSet<IndexItem>();

	public IndexItem(Integer indexId, Integer xpathId, Integer xpathParentId, String xpathQuery, String description1,
			String description2, Boolean enabled, Object outcome) {
		this.indexId = indexId;
		this.xpathId = xpathId;
		this.xpathParentId = xpathParentId;
		this.xpathQuery = xpathQuery;
		this.description1 = description1;
		this.description2 = description2;
		// A null flag counts as enabled.
		this.enabled = enabled == null || enabled.booleanValue();
		this.outcome = outcome;
	}

	public Integer getIndexId() {
		return indexId;
	}

	public Integer getXpathId() {
		return xpathId;
	}

	public Integer getXpathParentId() {
		return xpathParentId;
	}

	public String getXpathQuery() {
		return xpathQuery;
	}

	public String getDescription1() {
		return description1;
	}

	public String getDescription2() {
		return description2;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Object getOutcome() {
		return outcome;
	}

	public IndexItem getParent() {
		return parent;
	}

	public Collection<IndexItem> getChildren() {
		return children;
	}

	/**
	 * @return i discendenti abilitati (figli e loro discendenti), esclusi i rami disabilitati
	 */
	public Collection<IndexItem> getOnlyEnabledChildren() {
		// Pre-order: each child comes before its descendants. A disabled child hides its whole
		// subtree, even descendants that are enabled.
		Collection<IndexItem> result = new LinkedHashSet<IndexItem>();
		for (IndexItem child : children) {
			if (child.isEnabled()) {
				result.add(child);
				result.addAll(child.getOnlyEnabledChildren());
			}
		}
		return result;
	}

	void addChild(IndexItem child) {
		// Only sets the new parent; the item stays in any children set it is already in.
		child.parent = this;
		children.add(child);
	}

	@Override
	public boolean equals(Object obj) {
		// Items without an indexId equal no other item, so several of them can all sit in one
		// children set. Items with equal indexIds collapse into the first one added.
		return obj instanceof IndexItem && indexId != null && indexId.equals(((IndexItem) obj).indexId);
	}

	@Override
	public int hashCode() {
		return indexId == null ? 0 : indexId.hashCode();
	}

	@Override
	public String toString() {
		return "IndexItem [indexId=" + indexId + ", xpathId=" + xpathId + ", xpathParentId=" + xpathParentId + ", xpathQuery=" + xpathQuery
				+ ", description1=" + description1 + ", enabled=" + enabled + ", outcome=" + outcome + ", children=" + children + "]";
	}
}
