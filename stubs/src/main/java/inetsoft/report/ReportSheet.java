/*
 * STAND-IN (stubs/): sostituisce il report di Style Report (InetSoft), motore di stampa non disponibile.
 * Tiene soltanto il testo del template gia' valorizzato, riga per riga.
 */
package inetsoft.report;

import java.util.ArrayList;
import java.util.List;

public class ReportSheet {

	private final List<String> lines = new ArrayList<String>();

	public List<String> getLines() {
		return lines;
	}
}
