package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.ModelStateRow;

import java.util.List;
import java.util.Map;

/**
 * Data Access Object per l'entità {@link ModelStateRow}.
 * 
 *
 */
public interface ModelStateDAO {

	/**
	 * Ricerca lo stato dell'istanza in base ai parametri aggiuntivi.
	 * Per {@link ModelStateAlias#FROM_DATE} e {@link ModelStateAlias#TO_DATE}
	 * si opera un arrotondamento al giorno cercando &gt;=data_richiesta e &lt;data_richiesta+1
	 * @param criteria la criteri aggiuntivi di ricerca.
	 * @return lo stato richiesto, oppure <code>null</code>.
	 * @throws AggregatoreDAOException
	 */
	ModelStateRow lookup(Map<TableAlias, Object> criteria) throws AggregatoreDAOException;			
	
	/**
	 * Ricerca tutti gli stati recuperabili in base ai parametri aggiuntivi.
	 * Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
	 * I criteri non costituiti da campi di ModelStateRow vengono ignorati.
	 * <br>Il criterio {@link ModelStateAlias#MODEL_STATE_DESCR} viene sostituito con
	 * la clausola {@link ModelStateAlias#MODEL_STATE}, dopo che questa è stata valorizzata
	 * con l'indice corrispondente.
	 * Per {@link ModelStateAlias#FROM_DATE} e {@link ModelStateAlias#TO_DATE}
	 * si opera un arrotondamento al giorno cercando &gt;=data_richiesta e &lt;data_richiesta+1
	 * @param criteria la criteri aggiuntivi di ricerca.
	 * @return l'elenco degli stati richiesti.
	 */
	List<ModelStateRow> find(Map<TableAlias, Object> criteria);
}
