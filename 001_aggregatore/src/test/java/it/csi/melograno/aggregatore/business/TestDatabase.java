/*
 * Builds the PostgreSQL test database once per JVM and offers statement and count helpers. create
 * drops and recreates the database from the schema and data scripts. It then sets
 * aggregatore.jdbc.url, which the engine reads and which also marks the work as done. It installs
 * a Struts2 action context holding a mock request. execute and count open a new connection on
 * every call.
 */
package it.csi.melograno.aggregatore.business;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.springframework.mock.web.MockHttpServletRequest;

import com.opensymphony.xwork2.ActionContext;

/**
 * Database di prova: ricreato dallo schema distribuito col motore e dai dati di prova;
 * il motore vi punta tramite la proprieta' di sistema aggregatore.jdbc.url.
 */
public final class TestDatabase {

	public static final String URL = "jdbc:postgresql://127.0.0.1:5432/aggregatore_test";

	private TestDatabase() {
	}

	public static synchronized void create() throws Exception {
		// The property is set only at the end, so a second call returns early while a create that
		// failed runs again in full.
		if (URL.equals(System.getProperty("aggregatore.jdbc.url"))) {
			return;
		}
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
				Statement st = conn.createStatement()) {
			// WITH (FORCE) closes sessions still connected to the database, which would otherwise
			// block the DROP.
			st.execute("DROP DATABASE IF EXISTS aggregatore_test WITH (FORCE)");
			st.execute("CREATE DATABASE aggregatore_test");
		}
		// Both scripts are joined into one string and run by a single execute call.
		execute(resource("/aggregatore-schema.sql") + resource("/test-data.sql"));
		System.setProperty("aggregatore.jdbc.url", URL);
		// le classi javaengine leggono la request dal contesto Struts2, come nell'applicazione web
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(new MockHttpServletRequest());
	}

	public static void execute(String sql) throws SQLException {
		try (Connection conn = DriverManager.getConnection(URL, "postgres", ""); Statement st = conn.createStatement()) {
			st.execute(sql);
		}
	}

	/**
	 * Reads the first column of the first row; the query must return at least one row.
	 */
	public static int count(String sql) throws SQLException {
		try (Connection conn = DriverManager.getConnection(URL, "postgres", ""); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * The leading slash resolves the name from the classpath root; the text is decoded as UTF-8.
	 */
	private static String resource(String name) throws Exception {
		try (InputStream in = TestDatabase.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
