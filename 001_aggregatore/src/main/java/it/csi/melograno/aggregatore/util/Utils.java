/*
 * Static helpers for null-tolerant checks and formatting: emptiness tests, equality, conversion to
 * strings and integers, quoting with optional truncation, and wrapping in brackets. Dates are
 * formatted as dd/MM/yyyy with a new SimpleDateFormat on each call. The shared sdf field is not
 * used by any of these methods.
 */
package it.csi.melograno.aggregatore.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class Utils {
	
	public static final String DATE_SEPARATOR = "/";
	public static final String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";
	
	private Utils() {}
	
	public static final SimpleDateFormat sdf = new SimpleDateFormat (DEFAULT_DATE_FORMAT);	

	protected static final String XPATH_PREFIX = "//*[@id='";
	protected static final String XPATH_SUFFIX = "']";

	/**
	 * Verifica se un oggetto è nullo o vuoto
	 * @param object
	 * @return true se object è null, una stringa vuota o una collezione/mappa vuota
	 */
	public static final boolean isEmpty(Object object)
	{
		// Numeric wrappers always have a non-empty text form, so they are never reported empty.
		// Types not tested here also count as not empty.
		if (object == null)  
		{
			return true;
		}
		else if (object instanceof String)
		{
			return ((String)object).trim().length() == 0;
		}
		else if (object instanceof Integer)
		{
			return ((Integer)object).toString().trim().length() == 0;
		}
		else if (object instanceof BigDecimal)
		{
			return ((BigDecimal)object).toString().trim().length() == 0;
		}
		else if (object instanceof Float)
		{
			return ((Float)object).toString().trim().length() == 0;
		}
		else if (object instanceof Double)
		{
			return ((Double)object).toString().trim().length() == 0;
		}
		else if (object instanceof Collection<?>)
		{
			return ((Collection<?>)object).isEmpty();
		}
		else if (object instanceof Map<?,?>)
		{
			return ((Map<?,?>)object).isEmpty();
		}
		else
		{
			return false;
		}
	}

	public static boolean areEquals(Object obj1, Object obj2)
	{
		// areEquals(null, null) is true and areEquals(null, "a") is false; otherwise the first
		// object's equals decides.
		return (obj1==obj2) || (obj1==null ? obj2==null : (obj2!=null && obj1.equals(obj2)));
	}
	
	public static String toStr(Object object)
	{
		if (object == null) 
		{
			return null;
		}
		else if (object instanceof Date)
		{
			return new SimpleDateFormat(DEFAULT_DATE_FORMAT).format((Date) object);
		}
		else
		{
			return object.toString();
		}
	}
	
	public static Integer toInt(String value) 
	{
		Integer n = null;
		if (!isEmpty(value))
		{
			try
			{
				n = Integer.parseInt(value);
				// The round-trip check rejects text that parses but is not written in canonical
				// form. For example, "007" parses to 7, but "7" differs from "007", so the method
				// returns null; "+5" is rejected the same way.
				if (!value.equals(n.toString())) 
				{
					n = null;
				}
			} 
			catch (NumberFormatException e) 
			{
				n = null;
			}
		}
		return n;
	}
	

	public static String quote(String s, int limit)
	{
		return quote(s,'\'',limit);
	}
	
	public static String quote(String s)
	{
		return quote(s,'\'');
	}
	
	public static String doublequote(String s, int limit)
	{
		return quote(s,'"',limit);
	}
	
	public static String doublequote(String s)
	{
		return quote(s,'"');
	}
	
	public static String quote(String s, char quoteChar, int limit)
	{
		if (s == null)
		{
			return null;
		}
		else if (limit>=0 && limit<=s.length())
		{
			return quoteChar + s.substring(0,limit) + "..." + quoteChar;
		}
		else
		{
			return quoteChar + s + quoteChar;
		}
	}

	public static String quote(String s, char quoteChar)
	{
		return quote(s, quoteChar, -1);
	}

	public static String brackets(String s)
	{
		return ((s!=null) ? '('+s+')' : s);
	}
	
	
	public static String brackets1(String s)
	{
		return ((s!=null) ? '['+s+']' : s);
	}
	
	public static String brackets2(String s)
	{
		return ((s!=null) ? '{'+s+'}' : s);
	}
	
	public static String date2str(Date d)
	{
		// A null date gives an empty string here, while toStr returns null.
		return ((d==null) ? "" : new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(d));
	}
}
