/*
 * Builds a tree of named XML elements in memory and renders it as tab-indented XML text. Each
 * instance keeps its children in root under its own name: String values become leaf elements, and
 * instances from addXmlDataString become sub-elements one indent deeper. toString walks the tree
 * recursively, getParameters flattens every leaf into one map, and setValue overwrites matching
 * leaves at any depth. readXml goes the other way, splitting a tag string into leaves and
 * sub-elements.
 */
package it.csi.melograno.aggregatore.business;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class XmlDataString {
    private static final char TAB = '\t';
    private static final char RET = '\n';
    private static final String OPEN_START_TAG  = "<";
    private static final String CLOSE_START_TAG = ">";
    private static final String OPEN_FINISH_TAG = "</";
    private static final String CLOSE_FINISH_TAG = ">";

    /**
     * Holds one entry keyed by this element's name, whose value maps each child name to a String
     * or an XmlDataString; a repeated child name replaces the earlier child.
     */
    private Map<String, Object> root;
    private String name;
    /**
     * Nesting depth: the number of tabs before this element's tags, with one more tab before its
     * leaf values.
     */
    private int index = 0;

    public XmlDataString(String name, int index){
        root = new HashMap<String, Object>();
        this.name = name;
        this.index = index;
    }

    public XmlDataString(String name){
        root = new HashMap<String, Object>();
        this.name = name;
    }

    private XmlDataString(){
        root = new HashMap<String, Object>();
    }

    /**
     * The child gets index+1 so its tags indent one tab deeper; the caller fills it through the
     * returned reference.
     */
    public XmlDataString addXmlDataString(String name){
        XmlDataString xml = new XmlDataString(name, index+1);
        addToRoot(name, xml);
        return xml;
    }

    public void addValue(String name, String value){
        addToRoot(name, value);
    }

    public String getName() {
        return name;
    }

    private void addToRoot(String name, Object value){
        // The children map is created on the first add, so an element with no children renders as
        // just its open and close tags.
        Map<String, Object> values = (Map<String, Object>) root.get(this.name);
        if(values == null){
            values = new HashMap<String, Object>();
            root.put(this.name, values);
        }
        values.put(name, value);
    }

    private String createXmlString(){
        StringBuffer buf = new StringBuffer();
        //append open start tag
        buf.append(addTab());
        buf.append(OPEN_START_TAG);
        buf.append(name);
        buf.append(CLOSE_START_TAG);
        buf.append(RET);

        //append child
        String pname;
        Object obj;
        Map<String, ?> values = (Map<String, ?>) root.get(name);
        if(values != null){
            // HashMap iteration, so children come out in no fixed order rather than in insertion
            // order.
            for(Iterator<String> it1 = values.keySet().iterator(); it1.hasNext(); ){
                pname = it1.next();
                obj = values.get(pname);
                if(obj instanceof XmlDataString){
                    //xml di un sub-elemento
                    XmlDataString xml = (XmlDataString) obj;
                    // Appending the child calls its toString, which renders it with its own
                    // indentation.
                    buf.append(xml);
                }else if(obj instanceof String){
                    // Values that are neither String nor XmlDataString, such as a null from
                    // addValue, produce no element.
                    String strValue = (String) obj;
                    buf.append(addTab(1));
                    buf.append(createXmlParameter(pname,strValue));
                }
            }
        }

        //append close finish tag
        buf.append(addTab());
        buf.append(OPEN_FINISH_TAG);
        buf.append(name);
        buf.append(CLOSE_FINISH_TAG);
        buf.append(RET);

        return buf.toString();
    }

    private String createXmlParameter(String name, String value){

        StringBuffer buf = new StringBuffer();
        buf.append(OPEN_START_TAG);
        buf.append(name);
        buf.append(CLOSE_START_TAG);

        // Only the text is escaped, not the tag name. Example: addValue("b","x<y") at index 0
        // renders as a tab, then <b>x&lt;y</b>, then a newline.
        buf.append(StringEscapeUtils.escapeXml10(value));

        buf.append(OPEN_FINISH_TAG);
        buf.append(name);
        buf.append(CLOSE_FINISH_TAG);
        buf.append(RET);

        return buf.toString();
    }

    private String addTab(int sum){
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < index+sum; i++) {
            buf.append(TAB);
        }
        return buf.toString();
    }

    private String addTab(){
        return addTab(0);
    }

    private void readXml(String xmlString, XmlDataString xmlDataString){
        int ostIndex = xmlString.indexOf(OPEN_START_TAG);
        int cstIndex = 0;
        int closeTagIndex = 0;
        String closeTag;
        String name;
        String value;
        XmlDataString parentXml;
        while(ostIndex > -1){
            cstIndex = xmlString.indexOf(CLOSE_START_TAG, ostIndex);

            // The tag name is everything between < and the next >.
            name = xmlString.substring(ostIndex+1, cstIndex);
            closeTag = OPEN_FINISH_TAG+name+CLOSE_FINISH_TAG;
            closeTagIndex = xmlString.indexOf(closeTag, cstIndex+1);

            // The value is the raw text up to the matching closing tag and is not unescaped.
            value = xmlString.substring(cstIndex+1, closeTagIndex);

            parentXml = null;
            // At the top level there is no parent, so this instance takes the outer tag's name and
            // becomes the parent for its content.
            if(xmlDataString == null){
                this.name = name;
                parentXml = this;
            }else{
                // Any < in the content marks nested elements and creates a sub-element through
                // addXmlDataString; otherwise the content is stored as a leaf value on the given
                // parent.
                if(value.indexOf(OPEN_START_TAG) > -1){
                    //true se ho dei tag
                    parentXml = addXmlDataString(name);
                }else{
                    xmlDataString.addValue(name, value);
                }
            }
            // For a leaf the content has no <, so the recursive call finds no tag and returns at
            // once.
            readXml(value, parentXml);

            // Resumes after the closing tag to read the next sibling.
            ostIndex = xmlString.indexOf(OPEN_START_TAG, closeTagIndex+closeTag.length());
        }
    }

    private void readXml(String xmlString){
        readXml(xmlString, null);
    }

    @Override
    public String toString() {
        return createXmlString();
    }

    public Map<String, Object> getParameters(){
        return getParameters(root);
    }

    public void setValue(String parameterName, String parameterValue){
        setValue(root, parameterName, parameterValue);
    }

    private void setValue(Map<String, Object> tree, String parameterName, String parameterValue){
        String key;
        Object value;
        for(Iterator<String> it1 = tree.keySet().iterator(); it1.hasNext(); ){
            key = it1.next();
            value = tree.get(key);
            if(value instanceof Map){
                setValue((Map<String, Object>)value, parameterName, parameterValue);
            }else if(value instanceof XmlDataString){
                setValue(((XmlDataString)value).root, parameterName, parameterValue);
            }else if(key.equals(parameterName)){
                // Replacing the value of an existing key is not a structural change, so key
                // iteration continues without ConcurrentModificationException; a name that is not
                // already present is never added.
                tree.put(parameterName, parameterValue);
            }
        }
    }

    /**
     * Recurses through nested maps and sub-elements. Example: a with b="1" and child c holding
     * d="2" gives {b=1, d=2}, and a leaf name repeated at different depths keeps whichever is
     * visited last.
     */
    private Map<String, Object> getParameters(Map<String, Object> tree){
        Map<String, Object> p = new HashMap<String, Object>();
        String key;
        Object value;
        for(Iterator<String> it1 = tree.keySet().iterator(); it1.hasNext(); ){
            key = it1.next();
            value = tree.get(key);
            if(value instanceof Map){
                p.putAll(getParameters((Map<String, Object>)value));
            }else if(value instanceof XmlDataString){
                p.putAll(getParameters(((XmlDataString)value).root));
            }else{
                p.put(key, value);
            }
        }
        return p;
    }
}
