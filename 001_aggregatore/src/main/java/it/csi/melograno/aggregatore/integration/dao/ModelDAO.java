package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.ModelRow;

import java.util.List;
import java.util.Map;

/**
 * Data Access Object per l'entità {@link ModelRow}.
 * 
 */
public interface ModelDAO {

    /**
     * Determina l'ID di un'istanza.
     * @param templateCode il codice del template di riferimento.
     * @param userId l'identificativo dell'utente di riferimento.
     * @param modelProgr il programmativo dell'istanza.
     * @return l'ID, oppure <code>null</code>.
     * @throws AggregatoreDAOException
     */
    Id getId(String templateCode, String userId, Integer modelProgr) throws AggregatoreDAOException;

    /**
     * Ricerca l'istanza in base ai parametri aggiuntivi.
     * Per {@link ModelAlias#MODEL_LAST_UPDATE} si opera un arrotondamento al giorno
     * cercando &gt;=data_richiesta e &lt;data_richiesta+1
     * @param criteria la criteri aggiuntivi di ricerca.
     * @return il modello richiesto, oppure <code>null</code>.
     */
    ModelRow lookup(Map<TableAlias, Object> criteria) throws AggregatoreDAOException;

    /**
     * Ricerca tutti i modelli in base ai parametri aggiuntivi.
     * Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
     * I criteri non costituiti da campi di ModelRow vengono ignorati.
     * Per {@link ModelAlias#MODEL_LAST_UPDATE} si opera un arrotondamento al giorno
     * cercando &gt;=data_richiesta e &lt;data_richiesta+1
     * @param criteria la criteri aggiuntivi di ricerca.
     * @return l'elenco dei modelli richiesti.
     */
    List<ModelRow> find(Map<TableAlias, Object> criteria);

    /**
     * Inserts a model from values keyed by ModelAlias. If MODEL_PROGR is inserted through its
     * alias value, the map must also hold TEMPLATE_CODE_FK and USER_ID, because that value's
     * subquery binds both. The result is an Integer object rather than an int.
     */
    Integer insert(Map<TableAlias, Object> valori);

    /**
     * Both arguments are alias-keyed maps of the same type, so the compiler cannot catch them
     * being swapped. Keep permessi first and parametri second.
     */
    int update(Map<TableAlias, Object> permessi, Map<TableAlias, Object> parametri);

    /**
     * Deletes the rows selected by the alias-keyed parametri map.
     */
    int delete(Map<TableAlias, Object> parametri);
}
