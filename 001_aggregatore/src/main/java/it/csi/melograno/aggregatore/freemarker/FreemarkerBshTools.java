package it.csi.melograno.aggregatore.freemarker;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.security.NoTypePermission;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreDS;
import it.csi.melograno.aggregatore.util.Constants;
import it.csi.util.performance.StopWatch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Classe di appoggio per i template Freemarker: legge dati da web service SOAP e da database.
 *
 */


public class FreemarkerBshTools implements Constants {
	
	/**
	 * Field initializers call ContextProvider, so its configuration and Spring context must be
	 * ready before this class is instantiated.
	 */
	private Logger logger = Logger.getLogger(ContextProvider.getAggregatoreConfig().getLoggerName() + ".facade");
	    		
	private AggregatoreDS aggregatoreDS = (AggregatoreDS) ContextProvider.getApplicationContext().getBean(SPRINGBEAN_DATASOURCE_ID); 
	
	
 	
	/**
	 * Sends a body holding only an empty operation element, with no parameters or namespace. Then
	 * it turns every child of the response body into objects through XStream.
	 */
	public Object read(
			String 	endpoint, 
			String 	listTag, 
			String	mapTag,
			String 	operation) throws SOAPException, TransformerException {
		
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read] BEGIN");
			logger.debug("[FreemarkerBshTools::read] endpoint=["+endpoint+"]");
			logger.debug("[FreemarkerBshTools::read] listTag=["+listTag+"]");
			logger.debug("[FreemarkerBshTools::read] mapTag=["+mapTag+"]");
			logger.debug("[FreemarkerBshTools::read] operation=["+operation+"]");
		}
		SOAPConnectionFactory 	factory 	= SOAPConnectionFactory.newInstance();
		SOAPConnection 			conn 		= factory.createConnection();
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read] Settata conn");
		}
		MessageFactory			messageFactory = MessageFactory.newInstance();
		SOAPMessage 			message			= messageFactory.createMessage();
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read] Settato message");
		}
		
		message.getSOAPBody().addChildElement(operation);
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read] Settato SOAPBody");
		}
		
		SOAPMessage response = conn.call(message, endpoint);
		conn.close();
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read] Settato response");
		}
		
		StringWriter 			writer 				= new StringWriter();
		TransformerFactory 		transformerFactory 	= TransformerFactory.newInstance();
		Transformer 			transformer 		= transformerFactory.newTransformer();
		
		Properties props = new Properties();
		props.setProperty("omit-xml-declaration","yes"); //transform method attaches <?xml... in the beginning of message
		transformer.setOutputProperties(props);
		// Every body child is serialized into the same writer, one after another.
		for (int i = 0; i < response.getSOAPBody().getChildNodes().getLength(); i++) {
            transformer.transform(new DOMSource(response.getSOAPBody().getChildNodes().item(i)), new StreamResult(writer));
        }

		// With "_" as the underscore replacement, element names with single underscores are read
		// unchanged, and "$" is written as "__".
		XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_"))); //$NON-NLS-1$ //$NON-NLS-2$
		// Start from no permitted types and allow only List, Map and String, so XStream rejects
		// any other type named in the response.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.allowTypes(new Class[] {List.class, Map.class, String.class});
		xstream.alias(listTag, List.class);
		
		xstream.alias(mapTag, Map.class);
				
		xstream.registerConverter(new MapEntryConverter());
		
		Object resp = xstream.fromXML(writer.toString());
			
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read] END");
		}    
		return resp;
	}
	
	
	
	/**
	 * Invoca una query con parametro con SELECT ALL
	 *  
	 * @param tableName
	 * 
	 * 
	 * @return
	 * @throws SQLException 
	 */
	public List<Map<String,Object>> read(String tableName) throws SQLException {
		// Returns every row of tableName in the shape built by executeQuery.
		return executeQuery( "SELECT * from " + tableName);
	}
	
	
	/**
	 * Prende la connessione, esegue la query 
	 * e rilascia la connessione autonomamente. 
	 * 
	 * @param query
	 * @return
	 * @throws SQLException
	 */
	public List<Map<String,Object>> executeQuery(String query) throws SQLException  {

		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::executeQuery]  BEGIN ");
		}
		Connection 		conn 	= null;		
		PreparedStatement 	pstmt 	= null;
		ResultSet  			rs 		= null;

		try {			    
			conn 	= aggregatoreDS.getConnection();
			pstmt 	= conn.prepareStatement(query);
			if (logger.isDebugEnabled()) {
				logger.debug("[FreemarkerBshTools::executeQuery]  query: " + pstmt);
			}
			rs 		= pstmt.executeQuery();
			    
			int columns = rs.getMetaData().getColumnCount();
			// Names go into a set, so duplicate column names collapse into one key and getObject
			// by name reads the first matching column.
			Set<String> columnNames = new HashSet<String>();
			for(int i = 1; i <= columns; ++i){
				columnNames.add(rs.getMetaData().getColumnName(i));
			}
			List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();
			// An empty result gives an empty list, never null.
			while(rs.next()) {
				Map<String,Object> result = new HashMap<String,Object>();
				for(String columnName : columnNames){
					result.put(columnName, rs.getObject(columnName));
				}
				resultList.add(result);
			}

			return resultList;

		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}
	
	
	
	/**
	 * 
	 * @param endpoint
	 * 		- endpoint del web service
	 * @param listTag
	 * 		- il nome del tag xml a tutti quelli che vedo che si ripetono
	 * @param mapTag
	 * 		- il nome del tag xml da usare nella reverse delle mappe annidate (mappe dentro altre mappe)
	 * @param operation
	 * 		- il nome dell'operation che devo invocare 
	 * @param nameSpaceWS
	 * 		- il namespace da settare in testa al body del messaggio
	 * ----------------------------------------------------------------------------------------------------
	 * @param searchedRootNode
	 * 		- il nome del nodo da cercare nel messaggio di risposta
	 * @param parameters
	 * 		- mappa chiave-valore dei parametri della richiesta;
	 * 		  le chiavi con punti (es. padre.figlio) generano elementi annidati
	 * 
	 * @return object
	 * @throws SOAPException
	 * @throws TransformerException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Object read (
			String 						endpoint, 
			String 						listTag, 
			String 						mapTag,
			String 						operation,
			String 						nameSpaceWS,
			String 						searchedRootNode,
			LinkedHashMap<String,String> parameters ) 
			throws SOAPException, TransformerException, ParserConfigurationException, SAXException, IOException {
		   
	    	   
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read]  BEGIN");
			logger.debug("[FreemarkerBshTools::read]  endpoint=["+endpoint+"]");
			logger.debug("[FreemarkerBshTools::read]  listTag=["+listTag+"]");
			logger.debug("[FreemarkerBshTools::read]  mapTag=["+mapTag+"]");
			logger.debug("[FreemarkerBshTools::read]  operation=["+operation+"]");
		}
		// Times the whole call up to the XStream parse; the elapsed time is dumped only when the
		// call returns normally.
		StopWatch stopwtch = new StopWatch(ContextProvider.getAggregatoreConfig().getLoggerName());
		stopwtch.start();
		
		// Null parameters are only logged; the request body then holds just the operation element.
		if (parameters != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("[FreemarkerBshTools::read]  parameters NOT null, size="+parameters.size());
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("[FreemarkerBshTools::read]  parameters null");
			}
		}
		SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
		SOAPConnection soapConnection = soapConnectionFactory.createConnection();
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read]  Settata conn");
		}
		   
		MessageFactory 		messageFactory = MessageFactory.newInstance();
		SOAPMessage 		message = messageFactory.createMessage();
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read]  Settato message");
		}
		
		MimeHeaders 		headers = message.getMimeHeaders();
        // SOAP 1.1 over HTTP expects a SOAPAction header; here it is sent with an empty value.
        headers.addHeader("SOAPAction", "");
		
        // componiamo l'xml con i parametri. 
	    SOAPBody 			body = message.getSOAPBody();
		SOAPFactory 		soapFactory = SOAPFactory.newInstance();
	    Name 	      		bodyName = soapFactory.createName(operation);
	    SOAPBodyElement  	soapBodyEl = body.addBodyElement(bodyName);
	    // Declares nameSpaceWS as the default namespace on the operation element, so unprefixed
	    // parameter elements are serialized under it.
	    soapBodyEl.addNamespaceDeclaration("", nameSpaceWS);
	    
	    if (parameters != null) {
	    	//inserisco parametro alla volta
	    	componiParametri(parameters, soapFactory, soapBodyEl);
	    }
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read]  Settato SOAPBody");
		}
		SOAPMessage response = soapConnection.call(message, endpoint); // INVOCO IL WEB SERVICE
		soapConnection.close();
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read]  Settato response");
		}  
		// Only the first node named searchedRootNode in the response is kept; the rest of the body
		// is ignored.
		StringWriter writer = componiStringWriter(response, listTag, mapTag, searchedRootNode);
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read] BODY RESPONSE LETTO");
		}
		XStream xstream = new XStream(new DomDriver("UTF-8", new XmlFriendlyReplacer("__", "_"))); //$NON-NLS-1$ //$NON-NLS-2$
		
		
		xstream.addPermission(NoTypePermission.NONE);
		xstream.allowTypes(new Class[] {List.class, Map.class, String.class});
		xstream.alias(listTag, List.class);
		xstream.alias(mapTag, Map.class);
		xstream.registerConverter(new MapEntryConverter());
		Object resp = xstream.fromXML(writer.toString());
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::read]  END");
		}
		stopwtch.stop();	
		stopwtch.dumpElapsed("FreemarkerBshTools", "read", "AGGREGATORE", "tempo composizione resp con xstream");
		return resp;
	}
	
	
	
	
	@SuppressWarnings("unused")
	private void printSOAPMsg (SOAPMessage smc) {
		// Debug helper. A failure in writeTo is appended to the text instead of being thrown.
		StringBuffer sbuf = new StringBuffer();
 		sbuf.append("\n------------------------------------\n");
 		try {
 		      sbuf.append(smc.toString());
 		      
 		      ByteArrayOutputStream baos = new ByteArrayOutputStream ();
 		      smc.writeTo(baos);
 		      sbuf.append("\nMessage Desc:"+baos.toString());
 		      sbuf.append("\n");
 		} catch (Exception e) {
 		     sbuf.append("Exception in SOAP Handler: "+e);
 		}
 		sbuf.append("------------------------------------\n");
 		
		if (logger.isDebugEnabled()) {
			logger.debug(sbuf.toString());
		}
 		return ;
	}
	    
	    
	    
	    
	    
	/**
	 * Legge ed elabora le risposte di tipo Map di un ws
	 * 
	 * @param endpoint
	 * @param mapTag
	 * @param operation
	 * @param nameSpaceWS
	 * @param searchedRootNode
	 * @param parameters
	 * @return
	 * @throws SOAPException
	 * @throws TransformerException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Object readMapfromWS (
			String 						endpoint, 
			String 						mapTag,
			String 						operation,
			String 						nameSpaceWS,
			String 						searchedRootNode,
			LinkedHashMap<String,String> parameters ) 
			throws SOAPException, TransformerException, ParserConfigurationException, SAXException, IOException {
		// listTag is null here, so componiStringWriter skips renaming and passes the matched node
		// through as it is.
		return  read (endpoint, null, mapTag, operation, nameSpaceWS, searchedRootNode, parameters );
	}
	
	/**
	 * Legge ed elabora le risposte di un ws che tornano delle liste
	 * 
	 * @param endpoint
	 * @param listTag
	 * @param mapTag
	 * @param operation
	 * @param nameSpaceWS
	 * @param searchedRootNode
	 * @param parameters
	 * @return
	 * @throws SOAPException
	 * @throws TransformerException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Object readListfromWS (
			String 						endpoint, 
			String 						listTag,
			String 						mapTag,
			String 						operation,
			String 						nameSpaceWS,
			String 						searchedRootNode,
			LinkedHashMap<String,String> parameters ) 
			throws SOAPException, TransformerException, ParserConfigurationException, SAXException, IOException {
		// Renaming to listTag/mapTag happens only because both tags are non-null.
		return  read (endpoint, listTag, mapTag, operation, nameSpaceWS, searchedRootNode, parameters );
	}
    
	
	
	/**
	 * 
	 * 
	 * @param soapRespose
	 * 			- il messagio soap risposta dal webservice
	 * @param xmlListTag
	 * 			- il nome del tag per la lista
	 * @param xmlMapTag
	 * 			- il nome del tag che raggruppa gli elementi chiave-valore della mappa
	 * @param searchedRootNode
	 * 
	 * @return
	 * @throws SOAPException
	 * @throws TransformerException
	 * @throws ParserConfigurationException 
	 */
	private StringWriter componiStringWriter (
			SOAPMessage soapRespose, 
			String xmlListTag,
			String xmlMapTag,
			String searchedRootNode) 
			throws SOAPException, TransformerException, ParserConfigurationException, SAXException, IOException {
		logger.debug("[FreemarkerBshTools::componiStringWriter] BEGIN");
		StopWatch stopwtc = new StopWatch(ContextProvider.getAggregatoreConfig().getLoggerName());
		stopwtc.start();
		StringWriter  		writer 				= new StringWriter();
		StringWriter  		writerTmp 			= new StringWriter();
		TransformerFactory 	transformerFactory 	= TransformerFactory.newInstance();
		Transformer 		transformer 		= transformerFactory.newTransformer();
		Properties 			props 				= new Properties();
		props.setProperty("omit-xml-declaration","yes"); //transform method attaches <?xml... in the beginning of message //$NON-NLS-1$ //$NON-NLS-2$
		transformer.setOutputProperties(props);
		// Each body child is searched depth-first, and the loop stops at the first match. If no
		// child contains the node, the returned writer is empty.
		Node nodoTmp = null;
		for (int i = 0; i < soapRespose.getSOAPBody().getChildNodes().getLength(); i++) {
			Node nodoResponse = soapRespose.getSOAPBody().getChildNodes().item(i);
			if (logger.isDebugEnabled()) {
				logger.debug("[FreemarkerBshTools::componiStringWriter] NodeName["+i+"]=["+nodoResponse.getNodeName()+"]");
			}
			nodoTmp = estraiNodo(nodoResponse, searchedRootNode, 1, false);
			if (nodoTmp != null) {
				transformer.transform(new DOMSource(nodoTmp), new StreamResult(writerTmp));
				// rinomino i nodi se è il caso, per compatibilità con il parse xml
				if (xmlListTag != null && xmlMapTag != null){
					// The matched node is serialized and reparsed into its own Document, so
					// rinominaNodi sees that node as the document's first child.
					Document documentoXml = fromWriterToDocument(writerTmp);
					Node nodeWr = rinominaNodi(documentoXml,xmlListTag,xmlMapTag);
					transformer.transform(new DOMSource(nodeWr), new StreamResult(writer));
				} else {
					// Without renaming, the returned writer is writerTmp itself.
					writer = writerTmp;
				}
				// mi fermo al primo nodo trovato
				break;
			}
		}
       
		stopwtc.stop();
		stopwtc.dumpElapsed("FreemarkerBshTools", "componiStringWriter", "AGGREGATORE", "");
		logger.debug("[FreemarkerBshTools::componiStringWriter] END");
		return writer;
	}
	
    
	
	
	
	
	
	
	
	/**
	 * 
	 * 
	 * @param parameters 
	 * 			- la mappa dei parametri
	 * @param soapFactory
	 * 			- istanza della soapFactory, 
	 * @param soapBodyEl
	 * 			- istanza di soapBodyEl da cui sviluppare il messaggio soap
	 * @throws SOAPException
	 */
	private void componiParametri (
			LinkedHashMap<String,String> parameters,
			SOAPFactory 				soapFactory,
			SOAPBodyElement 			soapBodyEl) throws SOAPException {
		logger.debug("[FreemarkerBshTools::componiParametri]  BEGIN");
		LinkedHashMap<String,SOAPElement> fathersMap 	= new LinkedHashMap<String,SOAPElement>();
		// Reads exactly mapSize entries. Because the map is a LinkedHashMap, the elements appear
		// in the request in insertion order.
		int 								mapSize = parameters.size();
        Iterator 							itr 	= parameters.entrySet().iterator();
	    for (int i=0; i < mapSize; i++) {
	    	Map.Entry entry = (Map.Entry) itr.next();
	        String key 		= (String) 	entry.getKey();
	        String value 	= (String) 	entry.getValue(); 
	        // A key without a dot becomes a direct child of the operation element with value as
	        // text.
	        if (key.contains(".") == false) {
	        	// siamo ad un parametro monodimensione.
	    	    Name childName 			= soapFactory.createName(key);
	    	    SOAPElement order = soapBodyEl.addChildElement(childName);
			    order.addTextNode(value);
	        } else {
	        	// Split at the first dot: "a.b.c" gives parent "a" and remainder "b.c".
	        	String parent 		= key.substring(0, key.indexOf("."));
	        	String nuovaChiave 	= key.substring(key.indexOf(".")+1, key.length());
	        	// fathersMap records the containers already built, so keys sharing a prefix reuse
	        	// them. {"addr.city":"X","addr.zip":"Y"} gives one <addr> with <city> and <zip>. A
	        	// plain key "addr" is not recorded, so it produces a separate <addr>.
	        	fathersMap = componiRequestMessage(parent, nuovaChiave, value, soapFactory, soapBodyEl ,fathersMap);
	        }
	    }
		logger.debug("[FreemarkerBshTools::componiParametri]  END");
	}
	
	
	
	
	
	
	
	/**
	 * 
	 * 
	 * @param padre
	 * 			- il nome del nodo padre (per un nodo annidato, il suo percorso: nomi separati da punti)
	 * @param chiave
	 * 			- la chiave da analizzare , se non contiene punti cè un solo elemento quindi 
	 * 			   lo associo come figlio.
	 * @param valore
	 * @param soapFactory
	 * @param soapBodyEl
	 * @param mappaDeiPadri
	 * 
	 * @return
	 * @throws SOAPException
	 */
	private LinkedHashMap<String,SOAPElement> componiRequestMessage (
			String 				padre, 
			String 				chiave, 
			String 				valore,
			SOAPFactory				soapFactory,
			SOAPBodyElement 		soapBodyEl, 
			LinkedHashMap<String,SOAPElement> 	mappaDeiPadri) 
	throws SOAPException {
		logger.debug("[FreemarkerBshTools::componiRequestMessage]  BEGIN");
		// Keys of mappaDeiPadri are dotted paths from the operation element, such as "a" or "a.b".
		SOAPElement soapEleFather = mappaDeiPadri.get(padre);
		// Leaf case: chiave is the element that receives valore under padre.
		if (chiave.contains(".") == false) {
			// mi rappresento l'ultimo dei minori
			if (soapEleFather == null) {
				//mi rappresento padre e figlio.
			    Name nodeName = soapFactory.createName(padre); 
			    SOAPElement soapElePadre = soapBodyEl.addChildElement(nodeName);
			    Name childName 			= soapFactory.createName(chiave);
		    	SOAPElement soapEleFiglio = soapElePadre.addChildElement(childName);
				soapEleFiglio.addTextNode(valore);
				mappaDeiPadri.put(padre,soapElePadre);
			} else {
				Name nodeName 			= soapFactory.createName(chiave);
		    	SOAPElement soapEleFiglio = soapEleFather.addChildElement(nodeName);
				soapEleFiglio.addTextNode(valore);
			}
		} else {
			// Intermediate case: make sure both padre and the path padre.parent exist before going
			// down one level.
			SOAPElement soapEleNonno = null; 
			// crea o trova il nodo padre
		    if (mappaDeiPadri.containsKey(padre) == false) {
		        Name nodeName = soapFactory.createName(padre); 
		        soapEleNonno = soapBodyEl.addChildElement(nodeName);
		        mappaDeiPadri.put(padre,soapEleNonno);
		    } else {
		    	soapEleNonno = mappaDeiPadri.get(padre);
		    }
		    String parent 		= chiave.substring(0, chiave.indexOf("."));
	        String nuovaChiave 	= chiave.substring(chiave.indexOf(".")+1, chiave.length());
	        String percorso 	= padre + "." + parent;
			if (mappaDeiPadri.containsKey(percorso) == false) {
		        Name nodeName = soapFactory.createName(parent); 
		        SOAPElement soapElePadre = soapEleNonno.addChildElement(nodeName);
		        mappaDeiPadri.put(percorso,soapElePadre);
			}
			// soapBodyEl can be null here, because percorso is already in mappaDeiPadri, so the
			// recursive call only uses stored elements. For "a.b.c"=v the result is
			// <a><b><c>v</c></b></a>. The map is mutated in place, so the ignored return value
			// loses nothing.
			componiRequestMessage(percorso, nuovaChiave, valore, soapFactory, null, mappaDeiPadri);
		}
		logger.debug("[FreemarkerBshTools::componiRequestMessage]  END");
		return mappaDeiPadri;
	}
	
	
	
	
	
	
	
	/**
	 * 
	 * 
	 * @param xmlNode
	 * 			- il nodo da analizzare
	 * @param nomeNodoCercato
	 * 			- nome del nodo che mi interessa
	 * @param level
	 * 			- serve solo a scopo debug, ma si può omettere
	 * @param nodoTrovato
	 * 			- indica se ho trovato il nodo cercato
	 * @return
	 * 			- il nodo trovato o null, in caso non lo abbia trovato.
	 */
	private Node estraiNodo (Node xmlNode, String nomeNodoCercato, int level, boolean nodoTrovato) {
		if (logger.isDebugEnabled()) {
			logger.debug("[FreemarkerBshTools::estraiNodo] BEGIN, nomeNodoCercato=" + nomeNodoCercato + " -- level=" + level);
		}
		// Matching uses local names, so namespace prefixes do not matter. nomeNodoCercato must not
		// be null, or equals throws a NullPointerException.
		String nomeNodoCorrente = xmlNode.getLocalName();
		if (xmlNode.getNodeType() == Node.TEXT_NODE) {
			return null;
		}
		if (nomeNodoCercato.equals(nomeNodoCorrente)) {
			return xmlNode;
		} else {
			Node 	nodoTmp = null;
			NodeList 		listaNodiFigli = xmlNode.getChildNodes();
			int 				listaLength = listaNodiFigli.getLength(); 
			if (logger.isDebugEnabled()) {
				logger.debug("[FreemarkerBshTools::estraiNodo] trovati listaLength=" + listaLength + " figli di " + nomeNodoCorrente );
			}
		    // Pre-order depth-first search: each child is tested before its subtree, and the first
		    // hit anywhere is returned.
		    for (int i = 0; i < listaLength; i++) {
		         Node childNode = listaNodiFigli.item(i);
		         if (nodoTmp != null) {
		             break;
		         }
		         String nomeNodoFiglio = childNode.getLocalName();
		         if (childNode.getNodeType() == Node.TEXT_NODE) {
		        	 continue;
		         }
		         if (nomeNodoCercato.equals(nomeNodoFiglio)) {
		             nodoTmp = childNode;
		             return childNode;
		         }
		         nodoTmp = estraiNodo(childNode, nomeNodoCercato, level + 1, false);
		         if (nodoTmp != null) {
		             return nodoTmp;
		         }
		    }
		}
		logger.debug("[FreemarkerBshTools::estraiNodo] END : NODO NON TROVATO");
	    return null;
	}
	
	
	
	
	
	
	
	
	/**
	 * Dallo StringWriter crea il DOM  
	 * 
	 * @param writer
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private Document fromWriterToDocument (StringWriter writer) throws ParserConfigurationException, SAXException, IOException {
		logger.debug("[FreemarkerBshTools::fromWriterToDocument]  BEGIN");
		DocumentBuilderFactory dbf 	= DocumentBuilderFactory.newInstance();
		// la risposta arriva da un servizio esterno: niente DTD ed entità esterne
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder 	   db 	= dbf.newDocumentBuilder();
		InputSource 			is 	= new InputSource();
	       
		// The transformer omitted the declaration, so one is prepended before parsing.
		is.setCharacterStream(new StringReader("<?xml version=\"1.0\"?>" + writer.toString())); //$NON-NLS-1$
	       
		Document doc = db.parse(is);
		// Normalizing merges adjacent text nodes, so rinominaNodi sees each text run as a single
		// child.
		doc.getDocumentElement().normalize();
		logger.debug("[FreemarkerBshTools::fromWriterToDocument]  END");
		return doc;
	}
	
	
	
	
	
	
	/**
	 * Rinomina i nodi impostati ad hoc per la trasformazione da soap ad xml.
	 * 
	 * @param doc
	 * @param rootNodeName
	 * @param sonsNodeName
	 * 
	 * @return
	 */
	private Node rinominaNodi (Document doc, String rootNodeName, String sonsNodeName) {
		logger.debug("[FreemarkerBshTools::rinominaNodi]  BEGIN");
		// rootNodeName is the list tag and sonsNodeName the map tag. E.g. with "list" and "map",
		// <items><item><a>1</a></item></items> becomes <list><map><a>1</a></map></list>.
		Node rootDocNode 					= doc.getFirstChild();
		boolean haveIToRenameRootNode 		= false;
		if (rootDocNode != null) {
			if (rootDocNode.getNodeName().equals(rootNodeName) == false) {
				haveIToRenameRootNode 		= true; 
			}
		}
		NodeList elencoNodiDaRinominare  	= rootDocNode.getChildNodes();
		boolean  haveIToRenameNodes 		= false;
		if ((elencoNodiDaRinominare != null) && (elencoNodiDaRinominare.getLength() > 0)){
			for (int k = 0; k < elencoNodiDaRinominare.getLength(); k++) {
				if (elencoNodiDaRinominare.item(k) != null) {
					// Whitespace text nodes are named "#text", so any indentation between children
					// also triggers the rebuild.
					if (elencoNodiDaRinominare.item(k).getNodeName().equals(sonsNodeName) == false) {
						haveIToRenameNodes  		= true; 
						break;
					}
				}
			}
		}

		// When root and children already carry the wanted names, the original root is returned
		// unchanged.
		if ((!haveIToRenameRootNode) && (!haveIToRenameNodes)) {
			logger.debug("[FreemarkerBshTools::rinominaNodi]  END");
			return rootDocNode;
		}
		DocumentFragment	docFragment  	= doc.createDocumentFragment();
		Node 					rootFragNode 	= null;
		if (haveIToRenameRootNode) {
			Node nuovoNodoRoot  = doc.createElement(rootNodeName);
			// A new empty element replaces the root, so attributes of the original root are not
			// carried over.
			rootFragNode 		= (Node) docFragment.appendChild(nuovoNodoRoot.cloneNode(false));
		} else {
			rootFragNode 		= (Node) docFragment.appendChild(rootDocNode.cloneNode(false));
		}
		if (haveIToRenameNodes) {
			Node eleTmp 			= null;
			for (int i = 0; i < elencoNodiDaRinominare.getLength(); i++) {
				eleTmp = (Node) elencoNodiDaRinominare.item(i);
				// Text nodes and children already named sonsNodeName are deep-copied unchanged.
				if ((eleTmp.getNodeType() == Node.TEXT_NODE ) || 
					eleTmp.getNodeName().equals(sonsNodeName)) {
					rootFragNode.appendChild(eleTmp.cloneNode(true));
				} else {
                    // Other children are replaced by a sonsNodeName element that takes copies of
                    // their child nodes; their own attributes are dropped.
                    Node nuovoFiglio 	= doc.createElement(sonsNodeName);
                    Node newNodeFrag	= (Node) rootFragNode.appendChild(nuovoFiglio);
                    NodeList nipotiList	= eleTmp.getChildNodes();
                    for (int j = 0; j < nipotiList.getLength(); j++) {
                    	newNodeFrag.appendChild(nipotiList.item(j).cloneNode(true));
                    }				}
			}	
		} else {
			Node eleTmp 			= null;
			for (int i = 0; i < elencoNodiDaRinominare.getLength(); i++) {
				eleTmp = (Node) elencoNodiDaRinominare.item(i);
				rootFragNode.appendChild(eleTmp.cloneNode(true));
			}
		}
		logger.debug("[FreemarkerBshTools::rinominaNodi]  END");
		// The returned node sits inside a DocumentFragment of doc, not under the document root.
		return rootFragNode;
	}
	
	
}
