package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.Id;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateIndexRow;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Data Access Object per l'entità {@link TemplateIndexRow}.
 * 
 *
 */
public interface TemplateIndexDAO {
	
	/**
	 * Determina l'ID di una pagina.
	 * @param templateFk l'ID interno del template di riferimento.
	 * @param xpathId il self id dell'indice di riferimento.
	 * @return l'ID, oppure <code>null</code>.
	 * @throws AggregatoreDAOException
	 */
	Id getId(Integer templateFk, Integer xpathId) throws AggregatoreDAOException;

	/**
	 * Ricerca la pagina in base ai parametri aggiuntivi.
	 * @param criteria la criteri aggiuntivi di ricerca.
	 * @return la pagina richiesta, oppure <code>null</code>.
	 */	
	TemplateIndexRow lookup(Map<TableAlias, Object> criteria) throws AggregatoreDAOException;			
	
	/**
	 * Ricerca tutte le pagine in base ai parametri aggiuntivi.
	 * Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
	 * I criteri non costituiti da campi di TemplateIndexRow vengono ignorati.
	 * <br>Il criterio {@link TemplateIndexAlias#DESCRIPTION1} viene sostituito con
	 * la clausola {@link TemplateIndexAlias#DESCRIPTION2}, dopo che questa è stata valorizzata
	 * con l'indice corrispondente.
	 * @param criteria la criteri aggiuntivi di ricerca.
	 * @return l'elenco dei template richiesti.
	 */
	List<TemplateIndexRow> find(Map<TableAlias, Object> criteria);
	
	/**
	 * Ricerca tutte le pagine in base ai parametri aggiuntivi.
	 * Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
	 * I criteri non costituiti da campi di TemplateIndexRow vengono ignorati.
	 * <br>Il criterio {@link TemplateIndexAlias#DESCRIPTION1} viene sostituito con
	 * la clausola {@link TemplateIndexAlias#DESCRIPTION2}, dopo che questa è stata valorizzata
	 * con l'indice corrispondente.
	 * @param campo il nome della colonna su cui fare la ricerca
	 * @param ids <code>Collection&lt;Id&gt;</code> la lista di id da cercare
	 * @return l'elenco dei template richiesti.
	 */
	List<TemplateIndexRow> findIn(TableAlias campo, Collection<Id> ids);
	
	/**
	 * An index row points to its template through TEMPLATE_FK. Lookups on XPATH_PARENT_ID also
	 * match rows whose parent is null, so top-level rows come back alongside the children of the
	 * given parent.
	 */
	Integer insert(Map<TableAlias, Object> valori);

    /**
     * Both maps have the same type. Keep permessi first and parametri second, since a swap still
     * compiles.
     */
    int update(Map<TableAlias, Object> permessi, Map<TableAlias, Object> parametri);

    /**
     * Deletes the pages selected by parametri.
     */
    int delete(Map<TableAlias, Object> parametri);

}
