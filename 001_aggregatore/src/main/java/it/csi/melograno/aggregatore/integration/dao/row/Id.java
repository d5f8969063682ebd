/*
 * Wraps a row identifier that may be null; toString then yields the text "null".
 */
package it.csi.melograno.aggregatore.integration.dao.row;

/**
 * Identificativo numerico di una riga.
 */
public class Id {

	private final Integer value;

	public Id(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
