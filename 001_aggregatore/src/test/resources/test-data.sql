-- Dati di prova del motore: template a due pagine (MOD1), template suddiviso (MOD2), template con classe Java (MODJAVA), template scaduto (OLD)
INSERT INTO aggr_t_template (template_id, template_code, template_name, template_description, template_valid_from_date, template_valid_to_date, template_splitted,
	template, pdf_template, model_validation_rules, command_validation_rules, global_validation_rules) VALUES
(1, 'MOD1', 'Modulo uno', 'Modulo di prova', DATE '2000-01-01', DATE '2099-12-31', 'no',
'<form>[@InjectModel]ns.put("saluto", "Ciao " + (context == null ? "" : context.get("xuserId")));[/@InjectModel]<page id="p1"><h1>${saluto!}</h1><input name="_anagrafica.nome" value="${(_anagrafica.nome)!}"/><input name="_anagrafica.cognome" value="${(_anagrafica.cognome)!}"/>[#if messages??][#list messages?keys as k]<err>${k}: ${messages[k]?join(",")}</err>[/#list][/#if]</page><page id="p2">[#list (_s_figli)![] as f]<figlio>${f.nome!}</figlio>[/#list]</page></form>',
'<html><body><p>Modulo di ${(_anagrafica.nome)!} ${(_anagrafica.cognome)!}</p>[#list (_s_figli)![] as f]<p>Figlio ${f.nome!}</p>[/#list]<p>${(_data)!}</p></body></html>',
'Map a = model.get("_anagrafica"); if (a == null || a.get("nome") == null || "".equals(a.get("nome"))) utils.addMessage("_anagrafica.nome", "Nome obbligatorio");',
'if (model.get("_blocca") != null) utils.addMessage("_blocca", "Comando bloccato");',
'if (model.get("_anagrafica") == null) utils.addMessage("AGGR_messageValidationError", "Anagrafica mancante"); else if (((Map) model.get("_anagrafica")).get("cognome") == null) utils.addMessage("AGGR_messageValidationWarn", "Cognome mancante");'),
(2, 'MOD2', 'Modulo suddiviso', 'Pagine in tabella', DATE '2000-01-01', DATE '2099-12-31', 'si', '<form/>', NULL, NULL, NULL, NULL),
(3, 'MODJAVA', 'Modulo Java', 'Regole in classi Java', DATE '2000-01-01', DATE '2099-12-31', 'no',
'<form>[@InjectModel]!RUNCLASS!:it.csi.melograno.aggregatore.business.TestPagina
[/@InjectModel]<page id="j1"><p>${paginaJava!}</p><p>${(_nome)!}</p></page></form>', NULL, NULL, NULL, '!RUNCLASS!:it.csi.melograno.aggregatore.business.TestPagina$Direttiva
'),
(4, 'OLD', 'Modulo scaduto', 'Non piu valido', DATE '2000-01-01', DATE '2001-01-01', 'no', '<form/>', NULL, NULL, NULL, NULL);

INSERT INTO aggr_t_template_page (template_fk, xpath_query, template_page) VALUES
(2, '//page[@id=''a'']', '<page id="a">Pagina A ${(_x)!}</page>'),
(2, '//page[@id=''b'']', '<page id="b">Pagina B</page>');

INSERT INTO aggr_t_template_index (index_id, template_fk, xpath_id, xpath_query, xpath_parent_id, description1, description2, index_rules, model_validation_rules_page) VALUES
(1, 1, 1, '//form', NULL, 'Sezione', 'Sezione', '_outcome = model.get("_anagrafica") == null ? null : "IN_PROGRESS";', NULL),
(2, 1, 11, '//page[@id=''p1'']', 1, 'Pagina 1', 'Pag. 1', NULL, NULL),
(3, 1, 12, '//page[@id=''p2'']', 1, 'Pagina 2', 'Pag. 2', '_isIndexItemEnabled = context.get("abilitaFigli") != null;', '!RUNCLASS!:it.csi.melograno.aggregatore.business.TestPagina
'),
(4, 3, 1, '//page[@id=''j1'']', NULL, 'Pagina Java', NULL, '!RUNCLASS!:it.csi.melograno.aggregatore.business.TestPagina', '!RUNCLASS!:it.csi.melograno.aggregatore.business.TestPagina
');
SELECT setval('seq_aggr_t_template', 10);
SELECT setval('seq_aggr_t_template_index', 10);

-- stampa Style Report, regole di business, strumenti degli script
INSERT INTO aggr_t_template (template_id, template_code, template_name, template_valid_from_date, template_valid_to_date, template_splitted, template, pdf_template) VALUES
(5, 'MODSR', 'Modulo Style Report', DATE '2000-01-01', DATE '2099-12-31', 'no', '<form/>',
'<Report><TextElement ID="titolo">Domanda di ?_anagrafica.nome? ?_anagrafica.cognome??_manca?</TextElement><TableElement ID="_righe"><TD>Riga ?_righe.voce?</TD></TableElement><TableElement ID="consenso"><TD CellName="_privacy" Type="string">-</TD></TableElement></Report>'),
(6, 'MODWS', 'Modulo con servizi', DATE '2000-01-01', DATE '2099-12-31', 'no',
'<form>[@InjectModel]
LinkedHashMap p = new LinkedHashMap();
p.put("risultati.riga1.nome", "Anna");
p.put("risultati.riga2.nome", "Luca");
ns.put("righe", tools.readListfromWS(context.get("endpoint"), "lista", "elemento", "cerca", "http://esempio.it/ws", "risultati", p));
LinkedHashMap q = new LinkedHashMap();
q.put("persona.nome", "Mario");
q.put("altro.dati.n", "1");
q.put("persona.dati.n", "2");
ns.put("persona", tools.readMapfromWS(context.get("endpoint"), "persona", "leggi", "http://esempio.it/ws", "persona", q));
ns.put("stati", tools.executeQuery("SELECT model_state FROM aggr_d_model_state ORDER BY model_state"));
ns.put("tabella", tools.read("aggr_d_model_state"));
[/@InjectModel]<page id="w">[#list righe as r]<r>${r.nome}</r>[/#list]<p>${persona.nome} ${persona.dati.n}</p>[#list stati as s]<s>${s.model_state}</s>[/#list]<n>${tabella?size}</n></page></form>', NULL);

INSERT INTO aggr_t_rule (rule_id, rule_name, end_point, template_code_fk) VALUES (1, 'validaModello', 'http://127.0.0.1:1/brs', 'MOD1');
