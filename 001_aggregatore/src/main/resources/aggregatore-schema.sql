-- Schema PostgreSQL dell'aggregatore: una tabella per DAO (integration/dao), la vista delle form, le sequenze.

CREATE TABLE aggr_t_template (
	template_id integer PRIMARY KEY,
	template_code varchar(100) NOT NULL UNIQUE,
	template_name varchar(200),
	template_description varchar(1000),
	template_last_update timestamp,
	template_valid_from_date date,
	template_valid_to_date date,
	template_state varchar(50),
	template xml,
	pdf_template xml,
	model_validation_rules text,
	command_validation_rules text,
	global_validation_rules text,
	template_splitted varchar(2)
);

-- pagine dei template suddivisi (template_splitted = 'si'), lette in join con aggr_t_template
CREATE TABLE aggr_t_template_page (
	template_fk integer NOT NULL REFERENCES aggr_t_template (template_id),
	xpath_query varchar(500) NOT NULL,
	template_page xml,
	model_validation_rules_page text,
	command_validation_rules_page text,
	PRIMARY KEY (template_fk, xpath_query)
);

CREATE TABLE aggr_t_template_index (
	index_id integer PRIMARY KEY,
	template_fk integer NOT NULL REFERENCES aggr_t_template (template_id),
	xpath_id integer NOT NULL,
	xpath_query varchar(500),
	xpath_parent_id integer,
	description1 varchar(500),
	description2 varchar(500),
	index_rules text,
	model_validation_rules_page text,
	command_validation_rules_page text,
	UNIQUE (template_fk, xpath_id)
);

CREATE TABLE aggr_d_model_state (
	model_state varchar(50) PRIMARY KEY,
	model_state_descr varchar(200),
	d_inizio date,
	d_fine date
);

INSERT INTO aggr_d_model_state (model_state, model_state_descr, d_inizio) VALUES
	('UNVERIFIED', 'Da verificare', DATE '2000-01-01'),
	('VERIFIED_OK', 'Verificato', DATE '2000-01-01'),
	('VERIFIED_OW', 'Verificato con segnalazioni', DATE '2000-01-01'),
	('VERIFIED_KO', 'Verificato con errori', DATE '2000-01-01'),
	('FROZEN', 'Congelato', DATE '2000-01-01'),
	('CLOSED', 'Chiuso', DATE '2000-01-01');

CREATE TABLE aggr_t_model (
	model_id integer PRIMARY KEY,
	template_code_fk varchar(100) NOT NULL REFERENCES aggr_t_template (template_code),
	model_progr integer NOT NULL,
	user_id varchar(100) NOT NULL,
	model_name varchar(200),
	model_last_update timestamp,
	model_state_fk varchar(50) REFERENCES aggr_d_model_state (model_state),
	serialized_model xml,
	UNIQUE (template_code_fk, user_id, model_progr)
);

-- pagine gia' salvate di ogni modello
CREATE TABLE aggr_t_model_index (
	model_id integer NOT NULL REFERENCES aggr_t_model (model_id) ON DELETE CASCADE,
	index_id integer NOT NULL REFERENCES aggr_t_template_index (index_id),
	PRIMARY KEY (model_id, index_id)
);

CREATE TABLE aggr_t_submodel (
	submodel_id integer PRIMARY KEY,
	model_id integer REFERENCES aggr_t_model (model_id) ON DELETE CASCADE,
	model_progr integer,
	template_code_fk varchar(100),
	user_id varchar(100),
	xml_type varchar(100),
	posizione bigint,
	serialized_model xml,
	model_last_update timestamp
);

CREATE TABLE aggr_t_rule (
	rule_id integer PRIMARY KEY,
	rule_name varchar(200),
	end_point varchar(500),
	template_code_fk varchar(100) REFERENCES aggr_t_template (template_code)
);

-- form degli utenti: colonne del template in join con i modelli e la descrizione del loro stato
CREATE VIEW aggr_v_form AS
	SELECT t.template_code, t.template_name, t.template_description, t.template_last_update,
		t.template_valid_from_date, t.template_valid_to_date,
		m.template_code_fk, m.model_progr, m.model_name, m.model_last_update, m.model_state_fk, m.user_id,
		s.model_state, s.model_state_descr
	FROM aggr_t_template t
	JOIN aggr_t_model m ON m.template_code_fk = t.template_code
	JOIN aggr_d_model_state s ON s.model_state = m.model_state_fk;

CREATE SEQUENCE seq_aggr_t_template;
CREATE SEQUENCE seq_aggr_t_template_index;
CREATE SEQUENCE seq_aggr_t_model;
CREATE SEQUENCE seq_aggr_t_submodel;
