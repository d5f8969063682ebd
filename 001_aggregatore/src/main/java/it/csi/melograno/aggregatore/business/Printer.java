package it.csi.melograno.aggregatore.business;

import inetsoft.report.ReportSheet;
import inetsoft.report.io.TemplateParser;
import inetsoft.report.pdf.PDF3Generator;

import it.csi.melograno.aggregatore.exception.AggregatoreException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fills an XML report template with values from a model map and renders it to PDF. creaPdf closes
 * the template stream, so each instance renders once; report keeps the last parsed sheet.
 */
public class Printer implements PrinterInterface {

	private static final String CLASS_NAME = "Printer";
	private Logger logger = Logger.getLogger(ContextProvider.getAggregatoreConfig().getLoggerName());
	public ReportSheet report = null;
	public InputStream template;

	public Printer(InputStream templateStream) {
		this.template = templateStream;
	}

	/**
	 * The steps run in a fixed order. The model is flattened into parameters and checkbox names
	 * first. List tables are then replicated in the template text, so placeholders such as
	 * ?righe[0].importo? exist before mergeData looks for them.
	 */
	public void creaPdf(Map<String, Object> model, OutputStream output)
			throws IOException, AggregatoreException {
		String logprefix = "[Printer::creaPdf] ";
		logger.debug(logprefix + "BEGIN");
		InputStream template = this.template;
		
		Map<String, String> checkBoxMap = new HashMap<String, String>();
		XmlDataString xmlData = getXmlData(model,checkBoxMap);
		logger.debug(logprefix + "xmlData: "+ xmlData.toString());
		logger.debug(logprefix + "checkBoxMap: "+ checkBoxMap.size());
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		while (template.available() > 0) {
			int bufferSize = 1024;
			byte[] buf = new byte[bufferSize];
			int read = template.read(buf);
			os.write(buf, 0, read);
		}
		
		byte[] buf = os.toByteArray();
		os.close();
		template.close();
		
		Map map = (xmlData != null) ? xmlData.getParameters() : null;
		String templateString = new String(buf);
		
		//Aggiunge template dinamici 
		templateString = addTemlateDinamicElement(templateString,model);
	
		print(templateString, map, output, model,checkBoxMap);
		
		logger.debug(logprefix + "END");
	}

		
	/**
	 * Valorizza il template con i dati e i check box e genera il PDF sullo stream di output.
	 * 
	 * @param strTemplate
	 * @param data
	 * @param os
	 * @param model
	 * @param checkBoxMap
	 * @throws IOException
	 * @throws AggregatoreException
	 */
	@Override
	public void print(String strTemplate, Map data, OutputStream os,
			Map<String, Object> model, Map<String, String> checkBoxMap) throws IOException, AggregatoreException {
		String logprefix = "[Printer::print] ";
		logger.debug(logprefix + "BEGIN");

		// Inserisco i dati nel template
		strTemplate = mergeData(strTemplate, data);

		// Inserisco i check box
		strTemplate = findCheckBox(strTemplate, checkBoxMap);

		//Ripulisco il template se ci sono ancora degli elementi 
		strTemplate = removeAllBlankValue(strTemplate);

		InputStream template = new ByteArrayInputStream(strTemplate.getBytes());
		TemplateParser p = TemplateParser.getTemplateParser(template);
	
		report = p.read(".");
		PDF3Generator pdf = new PDF3Generator(os);
		pdf.generate(report);
		pdf.getPrinter().close();
		logger.debug(logprefix + "END");
	}

	
	/**
	 * Sostituisce nel template ogni segnaposto ?nomeParametro? con il valore del parametro.
	 * 
	 * @param strTemplate
	 * @param data
	 * @return
	 */
	private String mergeData(String strTemplate, Map data) throws UnsupportedEncodingException {
		
		String logprefix = "[Printer::mergeData] ";
		logger.debug(logprefix + "BEGIN");
        if (data != null) {
        	@SuppressWarnings({ "unchecked", "rawtypes" })
        	Iterator it1 = data.keySet().iterator();

        	while (it1.hasNext()) {
        	  String fieldName = (String) it1.next();
        	  String parameterName = fieldName;
        	  String parameterValue = (String) data.get(fieldName);
        	  if (parameterValue != null) {
				  strTemplate = replace(strTemplate, "?" + parameterName + "?", StringEscapeUtils.escapeXml10(new String(parameterValue.getBytes("UTF-8"))));
        	  }
        	}
		}
		logger.debug(logprefix + "END");
		return strTemplate;
	}

		
	
	/**
	 * Metodo che effettua la replica della paragrafo contenente la variabile.
	 * 
	 * @param strTemplate
	 * @param model
	 * @return
	 * @throws AggregatoreException
	 */
	private String addTemlateDinamicElement(String strTemplate,Map<String, Object> model) throws AggregatoreException {
		String logprefix = "[Printer::addTemlateDinamicElement] ";
		logger.debug(logprefix + "BEGIN");
		
		String result = null;
		int first = 0;
		if (model != null && model.size() > first) {
			Iterator<Map.Entry<String, Object>> it1 = model.entrySet().iterator();
			while (it1.hasNext()) {
				Map.Entry<String, Object> pairs = it1.next();
				if(pairs.getValue() instanceof List<?>) {
					List<?> list = (List<?>) pairs.getValue();
					// se e' una lista di map con chiave stringa e valore map allora e' l'index di una lista popolata
					if(!list.isEmpty() && list.get(first) instanceof Map) {
						logger.debug(logprefix + "la mappa contiene <Key, List<Map> " + pairs.getKey() + " = " + pairs.getValue());
						result = "";	
						NodeList nodeList;
						try {
							// The XPath runs on its own parse of the template. Changing ID on the
							// returned node never alters strTemplate itself.
							nodeList = readXMLNodes(new InputSource(new StringReader(strTemplate)), "//TableElement[@ID='"+pairs.getKey()+"']");
							logger.debug(logprefix + "queryXPath: " + "//TableElement[@ID='"+pairs.getKey()+"']");
							StringWriter xnodeOldTableWriter = new StringWriter();
							TransformerFactory transformerFactory = TransformerFactory.newInstance();
							Transformer transformer = transformerFactory.newTransformer(); 
							Properties props = new Properties();
							props.setProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
							transformer.setOutputProperties(props);
							//Converto il nodo in stringa xml: si spera solo quello richiesto
							if(nodeList.getLength() == 1){
								// The original table is serialized here, before its ID is
								// overwritten. That text is what the table is located by further
								// down.
								transformer.transform(new DOMSource(nodeList.item(first)), new StreamResult(xnodeOldTableWriter));
								//definisco la variabile per il parent post
								String parentName = null;
								String parentCheckName = null;
								String newVariableElementList = ""; 
								//se il nodo e' composto da una lista dinamica
								for(int i=0; i<list.size();i++){ 
								//recupero il nodo e contatenno il suo numero sull'attributo ID
								Node nodeToSet = null;
								for(int j = 0; j < nodeList.item(first).getAttributes().getLength(); j++) {
									if( nodeList.item(first).getAttributes().item(j).getNodeName().equalsIgnoreCase("ID")){
										nodeToSet = nodeList.item(first);
										parentName = pairs.getKey()+"["+ i + "]";
										parentCheckName = pairs.getKey() + i;//utilizzato poi nell'attributo CellName.
										// The same node is relabelled on every pass. Each
										// serialized copy carries only its own index, for example
										// ID righe[1].
										nodeToSet.getAttributes().item(j).setNodeValue(parentName);
										logger.debug(logprefix + "nodeToSet.getAttributes().item("+j+") getNodeName: " + nodeToSet.getAttributes().item(j).getNodeName()+ " getNodeValue: " + nodeToSet.getAttributes().item(j).getNodeValue() );
										
									}
								}
								if(nodeToSet!=null){
									StringWriter tempXmlWriter = new StringWriter();
									transformer.transform(new DOMSource(nodeToSet), new StreamResult(tempXmlWriter));
									// The two rewrites give copy i its own names. Example with key
									// righe and i=0: ?righe.importo? becomes ?righe[0].importo?,
									// and CellName="righe_flag" becomes CellName="righe0_flag".
									// These match the names iterateMapList builds.
									String newVariableElementTemp = tempXmlWriter.toString().replaceAll("\\?"+pairs.getKey()+"\\.", "\\?"+parentName+"\\.");
									newVariableElementTemp = newVariableElementTemp.replaceAll("CellName=\""+pairs.getKey(), "CellName=\""+parentCheckName);
									
									logger.debug(logprefix + "XPATH tabella "+ i + "-esima: " + newVariableElementTemp );
									//Creo l'elemento di getNewLine solo se non e' l'ultimo nodo !
									if(i<list.size()-1){
										newVariableElementTemp = newVariableElementTemp.concat(getNewLine(parentName));
									}
									//creo la stringa contatentativa di tutti i nuovi elementi dinamici
									newVariableElementList = newVariableElementList.concat(newVariableElementTemp);
								}
								}
								logger.debug(logprefix + "risultatoNEW concatenzaione tabelle: " + newVariableElementList );		
								Document documentoParserizzato = null;
								DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
								InputSource source = new InputSource(new StringReader(strTemplate));
								// The whole template is reparsed and written back with the same
								// transformer. The old table text then matches byte for byte, and
								// indexOf can find it.
								documentoParserizzato = factory.newDocumentBuilder().parse(source);
								StringWriter writerNuovoDocParserizzato = new StringWriter();
								props.setProperty( OutputKeys.OMIT_XML_DECLARATION, "no" );
								transformer.setOutputProperties(props);
								transformer.transform(new DOMSource(documentoParserizzato), new StreamResult(writerNuovoDocParserizzato));
								result = writerNuovoDocParserizzato.toString();
								// If the old table is not found, index is -1. substring then
								// throws, and the catch below turns that into an
								// AggregatoreException.
								int index = result.indexOf(xnodeOldTableWriter.toString());	
								//sostituisco la tabella originale con le tabelle replicate
								result = result.substring(0,index) + newVariableElementList + result.substring(index + xnodeOldTableWriter.toString().length());
							}else{
								logger.debug(logprefix + "XPATH TableElement[@ID="+pairs.getKey()+" non trovato!!" );
							}
						
						} catch (XPathExpressionException e) {
							throw new AggregatoreException("L'espressione XPATH dell'indice non risulta correttamente formattata."+e);
						} catch (TransformerException e) {
							throw new AggregatoreException("TransformerException Errore durante l'individuazione del templateBlock.",e);
						}catch (Exception e) {
							throw new AggregatoreException("Errore durante l'individuazione del templateBlock.",e);
						}
						
							
							
						}
				}
				//aggiorno il template con il risultato, se presente.
				if(result!=null && result.length()>0){
					strTemplate = result;
				}
			}
		}
		logger.debug(logprefix + "END");
		return strTemplate;
	}
	
	
	/**
	 * Utility che restituisce l'elemento xml <Newline> da legare 
	 * all'elemento padre.
	 * @param parentName
	 * @return String
	 */
	private String getNewLine(String parentName){
		String logprefix = "[Printer::getNewLine] ";
		logger.debug(logprefix + " ");
		String elementNewLine = "<NewlineElement ID=\""+parentName+ ".Newline\" Alignment=\"1\" Indent=\"0.0\" Hindent=\"0\" Spacing=\"0\" Visible=\"true\" HideOnPrint=\"false\" KeepWithNext=\"false\" Font=\"Dialog-PLAIN-10\" Foreground=\"-16777216\" Count=\"3\" Break=\"false\"></NewlineElement>";
		return elementNewLine;
	}
	
	/**
	 * This removes any ?key? whose key has no whitespace, '?', '<' or '>'. For example,
	 * ?cliente.nome? is removed, but "? a ?" is kept.
	 */
	private String removeAllBlankValue(String strTemplate) {
		String logprefix = "[Printer::addTemlateDinamicElement] ";
		logger.debug(logprefix + "BEGIN");
		String keyRegexp="\\?[^?\\s<>]+\\?";
		//pulisco il template togliendo i segnaposto ?chiave? non valorizzati
		 strTemplate = strTemplate.replaceAll(keyRegexp, "");
		
		
		logger.debug(logprefix + "END");
		return strTemplate;
	}

		
	/**
	 * This is a literal, non-regex replacement of every occurrence. The index moves past the
	 * inserted text, so a replacement that contains oldString is not expanded again. Null
	 * arguments, an empty line or an empty oldString return line unchanged. Example:
	 * replace("?a??a?", "?a?", "x") gives "xx".
	 */
	private String replace(String line, String oldString, String newString) {
		String logprefix = "[Printer::replace] ";
		logger.debug(logprefix + "BEGIN");
		if (line != null && oldString != null && newString != null
				&& line.length() > 0 && oldString.length() > 0) {
			int index = 0;
			while((index = line.indexOf(oldString, index)) >= 0) {
		        line = line.substring(0, index) + newString + line.substring(index + oldString.length());
		        index += newString.length();
		    }
		}
		logger.debug(logprefix + "END");
		return line;
	}
	
	/**
	 * Utility package for reeading xml stream with xpath.
	 * 
	 * @param doc the XMLFile object
	 * @param xpathExpression the path associated to leaf node onject
	 * @return the NodeList containing leaf nodes
	 * @throws Exception
	 * */
	private NodeList readXMLNodes(InputSource doc, String xpathExpression) throws Exception {
		String logprefix = "[Printer::readXMLNodes] ";
		logger.debug(logprefix + "BEGIN");
		// Create a XPathFactory
		XPathFactory xFactory = XPathFactory.newInstance();
		// Create a XPath object
		XPath xpath = xFactory.newXPath();
		// compile the XPath expression
		XPathExpression expr = xpath.compile(xpathExpression);
		// Run the query and get a nodeset
		Object result = expr.evaluate(doc, XPathConstants.NODESET);
		// Cast the result to a DOM NodeList
		NodeList nodes = (NodeList) result;

		logger.debug(logprefix + "END");
		return nodes;
	}

	/**
	 * Imposta nel template il valore dei check box presenti nella mappa.
	 * 
	 * @param strTemplate
	 * @param checkBoxMap
	 * @return
	 * @throws AggregatoreException
	 */
	private String findCheckBox(String strTemplate,Map<String, String> checkBoxMap) throws AggregatoreException {
		String logprefix = "[Printer::findCheckBox] ";
		logger.debug(logprefix + "BEGIN");
		//verifico se ci sono valori
		if (checkBoxMap != null && checkBoxMap.size()>0) {
			Iterator<Map.Entry<String, String>> it1 = checkBoxMap.entrySet().iterator();
			while (it1.hasNext()) {
				Map.Entry<String, String> pairs = it1.next();
				//verifico l'elemento
				try {
					logger.debug(logprefix + "la mappa contiene le variabili: " + pairs.getKey()+ " = " +pairs.getValue() );
					DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
					docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Document doc = docFactory.newDocumentBuilder().parse(new InputSource(new StringReader(strTemplate)));
					XPath xpath =  XPathFactory.newInstance().newXPath();
					NodeList nodeList = (NodeList) xpath.evaluate("//TD[@CellName='"+pairs.getKey()+"']", doc, XPathConstants.NODESET);					
					//se il nodo esiste sostituisco il valore del CDATA
					TransformerFactory transformerFactory = TransformerFactory.newInstance();
					Transformer transformer = transformerFactory.newTransformer(); 
					
					//se esiste il check box altrimenti non faccio nulla !
					if(nodeList.getLength() == 1){
						logger.debug(logprefix + "query XPATH eseguita con chiave: TD[@CellName= " + pairs.getKey());
						//creo il nuovo CDATA
					 	final String OPEN_START_TAG = "<"; 
					 	final String CLOSE_START_TAG = ">";
					 	
					 	StringBuffer cdata = new StringBuffer();
					 	cdata.append(OPEN_START_TAG);
					 	cdata.append("![CDATA[" + pairs.getValue() + "]]");
					 	cdata.append(CLOSE_START_TAG);
					 	logger.debug(logprefix + "CDATA settato --> " + cdata.toString());
					 	// A null text content removes every existing child before the CDATA is
					 	// appended.
					 	nodeList.item(0).setTextContent(null);
					 	nodeList.item(0).appendChild(doc.createCDATASection(pairs.getValue()));
					 	//setto il valore del tipo dell'elemento
					 	for(int j = 0; j < nodeList.item(0).getAttributes().getLength(); j++) {
							if( nodeList.item(0).getAttributes().item(j).getNodeName().equalsIgnoreCase("Type")){
								nodeList.item(0).getAttributes().item(j).setNodeValue("boolean");
								break;
							}
						}
					 	//creo il nuovo template.
						StringWriter tempXmlWriter = new StringWriter();
						transformer.transform(new DOMSource(doc), new StreamResult(tempXmlWriter));
						strTemplate = tempXmlWriter.toString();
					}else{
						logger.debug(logprefix + "query XPATH non ha restituito valori!!");
					}
				
				} catch (XPathExpressionException e) {
					throw new AggregatoreException("L'espressione XPATH dell'indice non risulta correttamente formattata."+e);
				} catch (TransformerException e) {
					throw new AggregatoreException("TransformerException Errore durante l'individuazione del templateBlock.",e);
				} catch (Exception e) {
					throw new AggregatoreException("Errore durante l'individuazione del templateBlock.",e);
				}
				
			}
		}
		
		logger.debug(logprefix + "nuovo Template: " + strTemplate);
		logger.debug(logprefix + "END");
		return strTemplate;
	}
	

	/**
	 * 
	 * @param model
	 * @param checkBoxMap
	 * @return
	 */
	@Override
	public XmlDataString getXmlData(Map<String, Object> model, Map<String, String> checkBoxMap) throws AggregatoreException {
		String logprefix = "[Printer::getXmlData] ";
		logger.debug(logprefix + "BEGIN");


		XmlDataString data = new XmlDataString("DATI");
		if (model == null) {
			throw new AggregatoreException("Impossibile stampare con modello nullo.");
		}
		
		//devo iterare tutti gli elementi del model ed in particolare le collections
				
		Iterator<Map.Entry<String, Object>> it1 = model.entrySet().iterator();
		
		while (it1.hasNext()) {
			Map.Entry<String, Object> pairs = it1.next();
			if(pairs.getValue() instanceof List) {
				List<?> list = (List<?>) pairs.getValue();
				//se e' una lista di stringhe la concateno e basta.
				if(list.isEmpty() || list.get(0) instanceof String) {
					logger.debug(logprefix + "la mappa contiene <Key, List<String>>");
					Iterator<String> iterator = (Iterator<String>) list.iterator();
					String elements = "";
					while(iterator.hasNext()){
						String element = iterator.next();
						logger.debug(logprefix + "lista contiene String, key: " + pairs.getKey()+", value: " + element);
						
						// An empty string so far counts as no element yet. ["", "b"] therefore
						// gives "b" with no leading newline.
						if (elements.equalsIgnoreCase("")) {
							elements = elements.concat(element);
						} else {
							elements = elements.concat("\n" + element);
						}
						logger.debug(logprefix + "concateno le stringhe: " + elements);
					}
					data.addValue(pairs.getKey(), elements);
				//se e' una lista di list
				}else if(list.get(0) instanceof List) {
					logger.debug(logprefix + "la mappa contiene <Key, List<innerList<>> CASO che non si e' mai verificato" + pairs.getKey() + " = " + pairs.getValue());
					throw new AggregatoreException("getXmlData:: La mappa contiene <Key, List<innerList<>> CASO che non si e' mai verificato.");
				//se e' una lista di map e' l'index di una lista popolata
				}else if(list.get(0) instanceof Map) {
					logger.debug(logprefix + "la mappa contiene <Key, List<Map> " + pairs.getKey() + " = " + pairs.getValue());
					Iterator<Map> iteratorMap = (Iterator<Map>) list.iterator();
					int indice = 0;
					while(iteratorMap.hasNext()){
						//creo il nome dell'oggetto parent =  risultato
						String parentName = pairs.getKey()+"["+indice+"].";
						logger.debug(logprefix + "nome oggetto padre: " + parentName);
						indice++;
						//innested calling
						data = iterateMapList(data, iteratorMap.next(), parentName , checkBoxMap);
					}
				}
			}else if(pairs.getValue() instanceof Map) {
				logger.debug(logprefix + "la mappa contiene <Key, Map> " + pairs.getKey() + " = " + pairs.getValue());
				data = iterateMapList(data, (Map<String, Object>) pairs.getValue(), pairs.getKey()+"." ,checkBoxMap );
			} else if(pairs.getValue() != null) {
				logger.debug(logprefix + "la mappa contiene <Key, String> " + pairs.getKey() + " = " + pairs.getValue());
				//se e' un checkBox lo inserisco nella mappa dei checkBox da completare
				if(pairs.getValue().toString().equals("true") || pairs.getValue().toString().equals("false") ){
					logger.debug(logprefix + "la mappa contiene un checkBox " + pairs.getKey() + " = " + pairs.getValue());
					// At top level the checkbox keeps its plain key. Only nested checkboxes get
					// the underscore form.
					checkBoxMap.put(pairs.getKey(), pairs.getValue().toString());
				}
				data.addValue(pairs.getKey(), pairs.getValue().toString());
				
			}

		}
		

		logger.debug(logprefix + "END");
		return data;
	}

	/**
	 * 
	 * Aggiunge i valori della mappa al dato xml di input. I valori della mappa verranno aggiunti con chiave "nomeMappa.key" cioe' 
	 * iterando su campo =  esitoNonCongruo esito e motivo otteniamo
	 * 	campo.esitoNonCongruo.esito = conforme
	 *  campo.esitoNonCongruo.motivo = si tratta di un campo
	 * 
	 * @param data
	 * @param map
	 * @return
	 * @throws AggregatoreException 
	 */
	private XmlDataString iterateMapList(XmlDataString data, Map<String, Object> map, String parent, Map<String, String> checkBoxMap) throws AggregatoreException {
		String logprefix = "[Printer::iterateMapList] ";
		logger.debug(logprefix + "BEGIN");
		logger.debug(logprefix + "Map toString: " +  map.toString());
		logger.debug(logprefix + "Map Size: " +  map.size());
		logger.debug(logprefix + "Map KeySet: " +  map.keySet().toString());
		Iterator<Map.Entry<String, Object>> innerIterator = map.entrySet().iterator();
		while (innerIterator.hasNext()) {
			Map.Entry<String, Object> pairs = innerIterator.next();
			logger.debug(logprefix + "ciclo pairs.getKey(): " + pairs.getKey());
			logger.debug(logprefix + "ciclo pairs.getValue(): " + pairs.getValue());
			logger.debug(logprefix + "ciclo pairs.getValue().getClass(): " + (pairs.getValue() != null ? pairs.getValue().getClass() : null));
			if(pairs.getValue() instanceof List) {
				logger.debug(logprefix + "trovato elemento Lista: " + pairs.getKey());
				List<?> innerList = (List<?>) pairs.getValue();
				//se e' una lista di stringhe la concateno e basta.
				if(innerList.isEmpty() || innerList.get(0) instanceof String) {
					logger.debug(logprefix + "la mappa contiene <Key, List<String>>");
					Iterator<String> iterator2 = (Iterator<String>) innerList.iterator();
					String elements = "";
					while(iterator2.hasNext()){
						String element = iterator2.next();
						logger.debug(logprefix + "lista contiene String, key: " + pairs.getKey()+", value: " + element);
						
						if (elements.equalsIgnoreCase("")) {
							elements = elements.concat(element);
						} else {
							elements = elements.concat("\n" + element);
						}
						logger.debug(logprefix + "concateno le stringhe: " + elements);
					}
					data.addValue(pairs.getKey(), elements);
				}else if(innerList.get(0) instanceof List) {
					logger.debug(logprefix + "la lista contiene <Key, List<Map>> NON FACCIO NULLA non si e' mai verificato" + pairs.getKey() + " = " + pairs.getValue());
					throw new AggregatoreException("iterateMapList:: La lista contiene <Key, List<Map>> CASO che non si e' mai verificato.");
				/*Gestisco le liste di mappe innestate con indice dinamico*/
				}else if(innerList.get(0) instanceof Map) {
					logger.debug(logprefix + "la lista contiene <Key, Map>: " + pairs.getKey() + " = " + pairs.getValue());
					
					Iterator<Map> iteratorListMap = (Iterator<Map>) innerList.iterator();
					int indice = 0;
					while(iteratorListMap.hasNext()){//aggiungo l'indice per loopare su lista
						logger.debug(logprefix + "pairs.getKey() da salvare: " + pairs.getKey()+ "["+indice+"]");
						logger.debug(logprefix + "pairs.getKey() parent name: " + parent+pairs.getKey()+ "["+indice+"]."); 
						data = iterateMapList(data, iteratorListMap.next(), parent+pairs.getKey()+"["+indice+"].",checkBoxMap);
						indice++;
					}
				}
			} else if(pairs.getValue() instanceof Map) {
				logger.debug(logprefix + "la mappa contiene <Key, Map>: " + pairs.getKey() + " = " + pairs.getValue());
				//non incremeto per il ciclo inner
				int indice = 0;
				data = iterateMapList(data, (Map<String, Object>)pairs.getValue(), parent+pairs.getKey()+"["+indice+"].",checkBoxMap);
				indice++;
			} else if(pairs.getValue() != null) {
				logger.debug(logprefix + "la mappa contiene <Key, String> " + pairs.getKey() + " = " + pairs.getValue());
				
				//se e' una mappa di checkBox devo anteporre il parent al key, e controllare se esiste e' true or false.
				
				if(pairs.getValue().toString().equals("true") || pairs.getValue().toString().equals("false") ){
					logger.debug(logprefix + "la mappa contiene un checkBox parent+getKey: " + parent+pairs.getKey() + " = " + pairs.getValue());
					// The checkbox name is derived from parent: "righe[1]." becomes "righe1_", and
					// key flag then gives righe1_flag. This is the same form the CellName rewrite
					// in addTemlateDinamicElement produces.
					String temp = parent.replaceAll("\\.", "_");
					temp = temp.replaceAll("\\[", "");
					temp = temp.replaceAll("\\]", "");
					logger.debug(logprefix + "ricavo il nome del checkBox: " + temp+pairs.getKey() + " = " + pairs.getValue());
					
					checkBoxMap.put(temp+pairs.getKey(), pairs.getValue().toString());
					data.addValue(temp+pairs.getKey(), pairs.getValue().toString());
				}else{
					data.addValue(parent+pairs.getKey(), pairs.getValue().toString());
				}
				
			}
		}
		logger.debug(logprefix + "END");
		return data;
	}

	
}
