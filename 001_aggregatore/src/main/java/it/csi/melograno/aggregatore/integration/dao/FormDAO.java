package it.csi.melograno.aggregatore.integration.dao;

import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.row.FormRow;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Data Access Object per l'entità {@link FormRow}.
 * 
 *
 */
public interface FormDAO {

	/**
	 * Trova le forms il cui stato è attualmente valorizzato su db e sono coerenti
	 * con i criteri indicati.
	 * <br>Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
	 * I criteri non costituiti da campi di FormRow vengono ignorati.
	 * <br>Il criterio {@link FormAlias#MODEL_STATE_DESCR} viene sostituito con
	 * la clausola {@link FormAlias#MODEL_STATE}, dopo che questa è stata valorizzata
	 * con l'indice corrispondente.
	 * @param criterion i criteri.
	 * @return
	 */
	List<FormRow> find(Map<TableAlias, Object> criterion);

	/**
	 * Trova le forms il cui stato è attualmente valorizzato o cambiato dallo stato
	 * iniziale in data successiva a quella indicata e sono coerenti con i criteri indicati.
	 * <br>Gli eventuali filtri richiesti vengono conteggiati con un OR logico.
	 * I criteri non costituiti da campi di FormRow vengono ignorati.
	 * <br>Il criterio {@link FormAlias#MODEL_STATE_DESCR} viene sostituito con
	 * la clausola {@link FormAlias#MODEL_STATE}, dopo che questa è stata valorizzata
	 * con l'indice corrispondente.
	 * @param criterion i criteri.
	 * @param fromDate la data iniziale.
	 * @return
	 */
	List<FormRow> find(Map<TableAlias, Object> criterion, Date fromDate);
}
