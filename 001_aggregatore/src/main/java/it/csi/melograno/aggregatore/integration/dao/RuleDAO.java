package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.RuleRow;

import java.util.Map;

/**
 * Data Access Object per l'entità {@link RuleRow}.
 * 
 *
 */
public interface RuleDAO {
	
	/**
	 * Ricerca un determinato codice identificativo da utilizzarsi in chiamate
	 * esterne per il template indicato.
	 * @param criteria i criteri di ricerca, tipicamente il codice del template e il nome della REGOLA.
	 * @return il codice identificativo di una determinata chiamata esterna nel contesto del template indicato,
	 * oppure <code>null</code>
	 * @throws AggregatoreDAOException
	 */
	RuleRow lookup(Map<TableAlias, Object> criteria) throws AggregatoreDAOException;

}
