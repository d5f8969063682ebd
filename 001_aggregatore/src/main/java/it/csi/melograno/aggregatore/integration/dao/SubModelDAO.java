package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.SubModelRow;

import java.util.List;
import java.util.Map;

/**
 * Data Access Object per l'entità {@link SubModelRow}.
 * 
 */
public interface SubModelDAO {
    /**
     * Determina l'ID di un sotto-modello.
     * @param templateCode il codice del template di riferimento.
     * @param userId l'identificativo dell'utente di riferimento.
     * @param modelProgr il programmativo dell'istanza di riferimento.
     * @param xmlType il tipo di xml.
     * @return l'ID, oppure <code>null</code>.
     * @throws AggregatoreDAOException
     */
    Id getId(String templateCode, String userId, Integer modelProgr, Integer xmlType) throws AggregatoreDAOException;

    /**
     * Ricerca il sottomodello in base ai parametri aggiuntivi.
     * @param parametri la criteri aggiuntivi di ricerca.
     * @return il sottomodello richiesto, oppure <code>null</code>.
     * @throws AggregatoreDAOException
     */
    SubModelRow lookup(Map<TableAlias, Object> parametri) throws AggregatoreDAOException;

    /**
     * Ricerca tutti i sottomodelli in base ai parametri aggiuntivi.
     * Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
     * I criteri non costituiti da campi di ModelRow vengono ignorati.
     * @param criterion la criteri aggiuntivi di ricerca.
     * @return l'elenco dei sottomodelli richiesti.
     */
    List<SubModelRow> find(Map<TableAlias, Object> criterion);

    /**
     * SubModelAlias.MODEL_PROGR binds a plain :model_progr, unlike ModelAlias, so the progressive
     * is not computed on insert. The caller must put it in valori.
     */
    Integer insert(Map<TableAlias, Object> valori);

    /**
     * Both maps have the same type. Keep permessi first and parametri second, since a swap still
     * compiles.
     */
    int update(Map<TableAlias, Object> permessi, Map<TableAlias, Object> parametri);

    /**
     * Deletes the sub-models selected by parametri.
     */
    int delete(Map<TableAlias, Object> parametri);

}
