package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateRow;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Data Access Object per l'entità {@link TemplateRow}.
 * 
 *
 */
public interface TemplateDAO {

	/**
	 * Determina l'ID di un template.
	 * @param templateCode il codice del template.
	 * @return l'ID, oppure <code>null</code>.
	 * @throws AggregatoreDAOException
	 */
	Id getId(String templateCode) throws AggregatoreDAOException;
	
	/**
	 * Ricerca il template avente uno specifico codice identificativo.
	 * @param templateCode il codice identificativo del template in questione.
	 * @return il template riconosciuto, oppure <code>null</code>.
	 * @throws AggregatoreDAOException
	 */
	TemplateRow lookup(String templateCode) throws AggregatoreDAOException;
	
	/**
     * Ricerca tutti i template in base ai parametri indicati.
     * Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
     * I criteri non costituiti da campi di TemplateRow vengono ignorati.
     * @param criteria Mappa contenente i campi per effettuare un OR logico
     * @return l'elenco dei template richiesti.
     */
	List<TemplateRow> find(Map<TableAlias, Object> criteria);
	
	/**
     * Ricerca tutti i template in base ai parametri indicati.
     * Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
     * I criteri non costituiti da campi di TemplateRow vengono ignorati.
     * @param criteria Mappa contenente i campi per effettuare un OR logico
     * @param fromDate la data iniziale.
     * @return l'elenco dei template richiesti.
     */
	List<TemplateRow> find(Map<TableAlias, Object> criteria, Date fromDate);
	
	Integer insert(Map<TableAlias, Object> valori);

    /**
     * Targets the template by its code rather than by a criteria map as the other DAOs do, so at
     * most the rows with that code are affected.
     */
    int update(Map<TableAlias, Object> permessi, String templateCode);

    /**
     * Deletes by template code alone; no other criterion can narrow it.
     */
    int delete(String templateCode);

	/**
	 * Reads the flag stored in TemplateAlias.TEMPLATE_SPLITTED for the given template code. Unlike
	 * insert, update and delete, it is declared to throw AggregatoreDAOException.
	 */
	boolean isSplitted(String templateCode) throws AggregatoreDAOException;
}
