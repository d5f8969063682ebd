package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateForPageRow;

/**
 * Data Access Object per l'entità {@link TemplateForPageRow}.
 * 
 *
 */
public interface TemplateForPageDAO {
	
	/**
	 * Ricerca il template avente uno specifico codice identificativo.
	 * @param templateCode il codice identificativo del template in questione.
	 * @param templateIndex il programmativo della pagina
	 * @return il template riconosciuto, oppure <code>null</code>.
	 * @throws AggregatoreDAOException
	 */
	TemplateForPageRow lookup(String templateCode, String templateIndex) throws AggregatoreDAOException;
}
