/*
 * Starts an embedded Jetty server on the loopback address and serves the web application from the
 * classpath folder /webapp. start returns a server that is already running, so callers can read
 * its connector port, while main blocks on it until it stops.
 */
package it.csi.melograno.webapp;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Avvio dell'applicazione web in Jetty su 127.0.0.1 (porta dalla proprieta' webapp.port, default 8080).
 */
public class Main {

	public static Server start(int port) throws Exception {
		// Port 0 lets the system choose a free port, which the tests then read back from the
		// connector.
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath("/");
		webapp.setBaseResource(Resource.newClassPathResource("/webapp"));
		webapp.setParentLoaderPriority(true);
		// la tag library e il motore JSP stanno nel classpath del contenitore
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/aggregatoreutil[^/]*\\.jar$|.*/002_aggregatoreutil/target/classes/?$|.*/apache-jsp[^/]*\\.jar$");
		// Annotation scanning is added to the server-wide configuration list, just before the
		// jetty-web.xml step.
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		server.setHandler(webapp);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("webapp.port", "8080"));
		Server server = start(port);
		System.out.println("Aggregatore: http://127.0.0.1:" + port + "/aggregatore.do?AGGR_commId=LIST_PAGE&user=mario");
		server.join();
	}
}
