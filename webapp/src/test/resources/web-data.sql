-- Dati di prova dell'applicazione web: il template DOMANDA con due sezioni e tre pagine
INSERT INTO aggr_t_template (template_id, template_code, template_name, template_description, template_valid_from_date, template_valid_to_date, template_splitted,
	template, pdf_template, model_validation_rules, command_validation_rules, global_validation_rules) VALUES
(1, 'DOMANDA', 'Domanda di contributo', 'Domanda di prova', DATE '2000-01-01', DATE '2099-12-31', 'no',
'<form>
<div id="anagrafica">
<p>Nome <input type="text" name="_anagrafica.nome" value="${(_anagrafica.nome)!}"/> Cognome <input type="text" name="_anagrafica.cognome" value="${(_anagrafica.cognome)!}"/></p>
[#if messages??][#list messages?keys as k]<p class="errore">${k}: ${messages[k]?join(", ")}</p>[/#list][/#if]
<button type="submit" name="AGGR_commId" value="SetValueCommand~_anagrafica.cognome,Rossi;RenderCommand~11">Cognome di default</button>
<!-- AGGR_setParamFor_RESTORE_PAGE _anagrafica.nome -->
</div>
<div id="figli">
<p>Figlio <input type="text" name="_s_figli[0].nome" value=""/></p>
<button type="submit" name="AGGR_commId" value="SetContextCommand~subXmlId,new,subXmlType,figli;SaveCommand;RenderCommand~12">Aggiungi figlio</button>
</div>
<div id="note"><p>Note <input type="text" name="_note" value="${(_note)!}"/></p></div>
<div id="testata"><p>Testata: ${(_anagrafica.nome)!} ${(_anagrafica.cognome)!}</p></div>
<div id="notamenu"><p>Scegliere una pagina dal menu.</p></div>
<div id="notapagina"><p>Compilare e salvare la pagina.</p></div>
</form>',
'<html><body><h1>Domanda di contributo</h1><p>Richiedente: ${(_anagrafica.nome)!} ${(_anagrafica.cognome)!}</p></body></html>',
'Map a = model.get("_anagrafica"); if (a != null && "".equals(a.get("nome"))) utils.addMessage("_anagrafica.nome", "Nome obbligatorio");',
NULL,
'Map a = model.get("_anagrafica"); if (a == null || a.get("nome") == null) utils.addMessage("AGGR_messageValidationError", "Nome mancante"); else if (a.get("cognome") == null) utils.addMessage("AGGR_messageValidationWarn", "Cognome mancante");');

INSERT INTO aggr_t_template_index (index_id, template_fk, xpath_id, xpath_query, xpath_parent_id, description1, description2) VALUES
(1, 1, 1, '//*[@id=''dati'']', NULL, 'Dati del richiedente', 'Dati'),
(2, 1, 11, '//*[@id=''anagrafica'']', 1, 'Anagrafica', 'Anagrafica'),
(3, 1, 12, '//*[@id=''figli'']', 1, 'Figli', 'Figli'),
(4, 1, 2, '//*[@id=''allegati'']', NULL, 'Allegati', 'Allegati'),
(5, 1, 21, '//*[@id=''note'']', 2, 'Note', 'Note');
SELECT setval('seq_aggr_t_template', 10);
SELECT setval('seq_aggr_t_template_index', 10);
INSERT INTO aggr_t_rule (rule_id, rule_name, end_point, template_code_fk) VALUES (1, 'validaModello', 'http://127.0.0.1:8089/brs', 'DOMANDA');
