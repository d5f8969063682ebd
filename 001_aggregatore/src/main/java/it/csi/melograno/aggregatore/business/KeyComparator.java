package it.csi.melograno.aggregatore.business;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Ordinamento delle chiavi serializzate del modello (es. _a.b[10].c): le sequenze di cifre
 * (gli indici delle liste) si confrontano per valore numerico, cosi' [10] segue [9];
 * il resto della chiave si confronta carattere per carattere.
 */
public class KeyComparator implements Comparator<String>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(String key1, String key2) {
		int i = 0;
		int j = 0;
		while (i < key1.length() && j < key2.length()) {
			char c1 = key1.charAt(i);
			char c2 = key2.charAt(j);
			if (Character.isDigit(c1) && Character.isDigit(c2)) {
				int end1 = endOfDigits(key1, i);
				int end2 = endOfDigits(key2, j);
				String number1 = stripLeadingZeros(key1.substring(i, end1));
				String number2 = stripLeadingZeros(key2.substring(j, end2));
				// After stripping leading zeros, the longer run is the larger number, with no
				// parsing and so no overflow. For example "_a[9]" against "_a[10]": lengths 1 and
				// 2 give a negative result.
				if (number1.length() != number2.length()) {
					return number1.length() - number2.length();
				}
				int result = number1.compareTo(number2);
				if (result != 0) {
					return result;
				}
				i = end1;
				j = end2;
			} else {
				if (c1 != c2) {
					return c1 - c2;
				}
				i++;
				j++;
			}
		}
		if (i < key1.length() || j < key2.length()) {
			// The key with less left over sorts first, so "_a" comes before "_a.b".
			return (key1.length() - i) - (key2.length() - j);
		}
		// stesse parti (es. [01] e [1]): decide il confronto lessicografico
		return key1.compareTo(key2);
	}

	private static int endOfDigits(String key, int start) {
		int end = start;
		while (end < key.length() && Character.isDigit(key.charAt(end))) {
			end++;
		}
		return end;
	}

	private static String stripLeadingZeros(String number) {
		int k = 0;
		// Stops before the last character, so "000" becomes "0" and not an empty string.
		while (k < number.length() - 1 && number.charAt(k) == '0') {
			k++;
		}
		return number.substring(k);
	}
}
