/*
 * Static helpers for blank checks, null-safe comparison and conversion, small HTML attribute
 * snippets, and request parameters that fall back to "#"-prefixed request attributes.
 */
package it.csi.melograno.aggregatoreutil.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class Utils {

	// metodi per la validazione dei valori
	
	public static final String DATE_SEPARATOR = "/";
	public static final String DEFAULT_DATE_FORMAT = "dd" + Utils.DATE_SEPARATOR + "MM" + Utils.DATE_SEPARATOR + "yyyy";
	public final static SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
	
	/**
	 * Null, blank strings and empty collections or maps count as empty; a non-null number is never
	 * empty, since its toString is never blank, and any other type is non-empty.
	 */
	public static final boolean isEmpty(Object object) {
	    if (object == null)
	    	return true;
	    if ((object instanceof String))
	    	return ((String)object).trim().length() == 0;
	    if (object instanceof Integer)
	    	return ((Integer)object).toString().trim().length() == 0;
	    if (object instanceof BigDecimal)
	    	return ((BigDecimal)object).toString().trim().length() == 0;	    	
	    if (object instanceof Float)
	    	return ((Float)object).toString().trim().length() == 0;
	    if (object instanceof Double)
	    	return ((Double)object).toString().trim().length() == 0;
	    if (object instanceof Collection<?>)
	    	return ((Collection<?>)object).isEmpty();
	    if (object instanceof Map)
	    	return ((Map<?, ?>)object).isEmpty();
	    return false;
	}

	/**
	 * Null-safe equality: the same reference or two nulls give true, exactly one null gives false,
	 * otherwise obj1.equals(obj2) decides.
	 */
	public static boolean areEquals(Object obj1, Object obj2) { 
		return ( (obj1 == obj2) ? true : ((obj1 == null) ? obj2 == null : (obj2 == null ? false : obj1.equals(obj2))) );
	}

	public static String toNullStr(String s) {
		return isEmpty(s) ? null : s;
	}

	public static String toEmptyStr(String s) {
		return (s == null) ? "" : s;
	}
	
	public static String toStr(Object object) {
		if (object == null) return null;
		if (object instanceof Date)	return new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(object);
		return object.toString();
	}	

	/**
	 * Accepts only canonical integers: "7" gives 7, but "007" and "+5" parse to values whose
	 * toString differs and become null, while " 5" or an out-of-range value throw
	 * NumberFormatException and also give null.
	 */
	public static Integer toNullInt(String s) {
		Integer n = null;
		if (!isEmpty(s)) {
			try {
				n = Integer.parseInt(s);
				if (!s.equals(n.toString()))
					n = null;
			} catch (NumberFormatException p) {
				n = null;
			}
		}
		return n;
	}
	
	public static Integer toInt(Boolean b) {
		return b != null ? (b.booleanValue() ? 1 : 0) : null;
	}

	public static String styleClass(String styleClass) {
		return isEmpty(styleClass) ? "" : "class=\"" + styleClass + "\"";
	}

	public static String styleClass(String customStyleClass, String defaultStyleClass) {
		return styleClass(isEmpty(customStyleClass) ? defaultStyleClass : customStyleClass);
	}
	
	public static String title(String title) {
		return isEmpty(title) ? "" : "title=\"" + title + "\"";
	}
	
	/**
	 * Changes the buffer in place, wrapping it in a div with the class attribute; a blank style
	 * leaves it unchanged.
	 */
	public static void wrapByDiv(StringBuffer content, String style) {
		if (!isEmpty(style)) {
			content.insert(0, "<div " + styleClass(style) + ">\n");
			content.append("</div>\n");
		}
	}
	
	/**
	 * The request parameter wins; only when it is blank or absent is the "#"-prefixed attribute
	 * read (expected to be a String) and then removed, so that fallback yields its value once.
	 */
	public static String getExtParamStrVal(HttpServletRequest request, String paramname) {
		String extParamVal = Utils.toNullStr(request.getParameter(paramname));
		if (extParamVal == null) { 
			extParamVal = Utils.toNullStr((String)request.getAttribute(Consts.ATTRIBUTE_PREFIX + paramname));
			request.removeAttribute(Consts.ATTRIBUTE_PREFIX + paramname);
		}
		return extParamVal;		
	}
	
	/**
	 * The parameter is parsed with toNullInt, so "12" gives 12 while "abc" falls through to the
	 * attribute, which is used directly if it is an Integer or otherwise parsed as a String, and
	 * is then removed.
	 */
	public static Integer getExtParamIntVal(HttpServletRequest request, String paramname) {
		Integer extParamVal = Utils.toNullInt(request.getParameter(paramname));
		if (extParamVal == null) {
			if (request.getAttribute(Consts.ATTRIBUTE_PREFIX + paramname) != null && 
					request.getAttribute(Consts.ATTRIBUTE_PREFIX + paramname) instanceof Integer) 
				extParamVal = (Integer)request.getAttribute(Consts.ATTRIBUTE_PREFIX + paramname);
			else
				extParamVal = Utils.toNullInt((String)request.getAttribute(Consts.ATTRIBUTE_PREFIX + paramname));
			request.removeAttribute(Consts.ATTRIBUTE_PREFIX + paramname);
		}
		return extParamVal;
	}
	
}
