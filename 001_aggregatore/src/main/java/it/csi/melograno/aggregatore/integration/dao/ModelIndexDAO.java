package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.ModelIndexRow;

import java.util.List;
import java.util.Map;

/**
 * Data Access Object per l'entità {@link ModelIndexRow}.
 * 
 */
public interface ModelIndexDAO {
    /**
     * Ricerca l'indice in base ai parametri aggiuntivi.
     * @param parametri la criteri aggiuntivi di ricerca.
     * @return l'indice richiesto, oppure <code>null</code>.
     * @throws AggregatoreDAOException
     */
    ModelIndexRow lookup(Map<TableAlias, Object> parametri) throws AggregatoreDAOException;

    /**
     * Ricerca tutti gli indici in base ai parametri aggiuntivi.
     * Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
     * I criteri non costituiti da campi di ModelRow vengono ignorati.
     * @param criterion la criteri aggiuntivi di ricerca.
     * @return l'elenco degli indici richiesti.
     */
    List<ModelIndexRow> find(Map<TableAlias, Object> criterion);

    /**
     * Unlike the other DAOs, insert returns nothing here, so no value comes back to the caller
     * after the row is written.
     */
    void insert(Map<TableAlias, Object> valori);

    /**
     * Both maps have the same type. Keep permessi first and parametri second, since a swap still
     * compiles.
     */
    int update(Map<TableAlias, Object> permessi, Map<TableAlias, Object> parametri);

    /**
     * Deletes the index rows selected by parametri.
     */
    int delete(Map<TableAlias, Object> parametri);

}
