package it.csi.melograno.aggregatore.integration.dao.util;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * DataSource del motore (bean "aggregatoreDataSource"): connessioni JDBC al database
 * dell'aggregatore, configurate da url, utente e password.
 */
public class AggregatoreDS extends DriverManagerDataSource {
}
