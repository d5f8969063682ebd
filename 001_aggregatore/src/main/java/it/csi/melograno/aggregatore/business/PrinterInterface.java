/*
 * Declares the two printing steps: getXmlData flattens a model into parameters and collects
 * true/false values in checkBoxMap, which print then consumes when filling the template.
 */
package it.csi.melograno.aggregatore.business;

import it.csi.melograno.aggregatore.exception.AggregatoreException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public interface PrinterInterface {

	XmlDataString getXmlData(Map<String, Object> model,Map<String, String> checkBoxMap) throws AggregatoreException;

	void print(String strTemplate, Map data, OutputStream os, Map<String, Object> model, Map<String, String> checkBoxMap) throws IOException,
			AggregatoreException;
}
