/*
 * STAND-IN (stubs/): sostituisce il servizio SOAP delle regole di business (WSO2 Business Rules Server)
 * e i servizi SOAP letti dagli script dei template, non disponibili su questa macchina.
 * Server HTTP del JDK, solo su 127.0.0.1:
 * - per l'operazione delle regole (richiesta con Msg nel namespace http://brs.carbon.wso2.org) risponde
 *   brs:success e una brs:notification per ogni campo vuoto del modello inviato in serializedMessage;
 * - per ogni altra operazione risponde con gli elementi della richiesta ricopiati nella risposta.
 * Avvio: java -cp stubs/target/stubs-1.0.0.jar it.csi.melograno.stubs.BusinessRulesServer [porta] [operazioneRegole]
 */
package it.csi.melograno.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class BusinessRulesServer {

	public static final String BRS_NAMESPACE = "http://brs.carbon.wso2.org";
	private static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer server;
	private final String rulesOperation;

	public BusinessRulesServer(int port, String rulesOperation) throws IOException {
		this.rulesOperation = rulesOperation;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		BusinessRulesServer server = new BusinessRulesServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : "validaModello");
		server.start();
		System.out.println("Stand-in regole di business su http://127.0.0.1:" + server.getPort() + "/brs");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		try {
			Document request = newBuilder().parse(exchange.getRequestBody());
			Element operation = firstChildElement(firstChildElement(request.getDocumentElement(), "Body"), null);
			Document response = newBuilder().newDocument();
			Element envelope = response.createElementNS(SOAP_NAMESPACE, "soapenv:Envelope");
			Element body = response.createElementNS(SOAP_NAMESPACE, "soapenv:Body");
			response.appendChild(envelope).appendChild(body);
			Element msg = firstChildElement(operation, "Msg");
			if (operation.getLocalName().equals(rulesOperation) && msg != null && BRS_NAMESPACE.equals(msg.getNamespaceURI())) {
				Element result = (Element) body.appendChild(response.createElementNS(BRS_NAMESPACE, "brs:" + rulesOperation + "Response"));
				result.appendChild(response.createElementNS(BRS_NAMESPACE, "brs:success")).setTextContent("true");
				for (String field : emptyFields(firstChildElement(msg, "serializedMessage").getTextContent())) {
					result.appendChild(response.createElementNS(BRS_NAMESPACE, "brs:notification")).setTextContent(
							"Campo non valorizzato: " + field);
				}
			} else {
				Element result = (Element) body.appendChild(response.createElementNS(operation.getNamespaceURI(), operation.getLocalName() + "Response"));
				for (Node child = operation.getFirstChild(); child != null; child = child.getNextSibling()) {
					result.appendChild(response.importNode(child, true));
				}
			}
			answer = toBytes(response);
		} catch (Exception e) {
			status = 500;
			answer = ("<soapenv:Envelope xmlns:soapenv=\"" + SOAP_NAMESPACE + "\"><soapenv:Body><soapenv:Fault><faultcode>soapenv:Client</faultcode>"
					+ "<faultstring>Richiesta non valida: " + e + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>")
					.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/**
	 * Campi vuoti di un modello salvato dall'aggregatore (XML &lt;tree-map&gt;: un elemento per chiave,
	 * valori in &lt;value&gt;, liste in &lt;list&gt;, mappe in &lt;map&gt;).
	 */
	static List<String> emptyFields(String serializedModel) throws Exception {
		List<String> fields = new ArrayList<String>();
		collectEmpty(newBuilder().parse(new InputSource(new StringReader(serializedModel))).getDocumentElement(), null, fields);
		return fields;
	}

	private static void collectEmpty(Element node, String path, List<String> fields) {
		int index = 0;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (!(child instanceof Element)) {
				continue;
			}
			String name = child.getNodeName();
			String childPath = "list".equals(node.getNodeName()) ? path + "[" + index++ + "]" : path;
			if ("value".equals(name)) {
				if (child.getTextContent().trim().isEmpty()) {
					fields.add(childPath);
				}
			} else if ("map".equals(name) || "list".equals(name)) {
				collectEmpty((Element) child, childPath, fields);
			} else {
				collectEmpty((Element) child, path == null ? name : path + "." + name, fields);
			}
		}
	}

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder();
	}

	private static Element firstChildElement(Element parent, String localName) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && (localName == null || localName.equals(child.getLocalName()))) {
				return (Element) child;
			}
		}
		return null;
	}

	private static byte[] toBytes(Document document) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return out.toByteArray();
	}
}
