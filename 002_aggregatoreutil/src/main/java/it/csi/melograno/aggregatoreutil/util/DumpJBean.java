/*
 * Renders an object as indented text by recursion: null gives "[null]", a String its value plus a
 * newline, each list element its own dump, and any other object (boxed numbers included) its bean
 * properties except "class" as key=value. Indentation doubles at each level: "\t", then two tabs,
 * then four. Reflection errors are printed and the text built so far is returned.
 */
package it.csi.melograno.aggregatoreutil.util;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class DumpJBean {

	public static String dump(Object innerBean, String space)  {
		String str = "";

		try {
			if (innerBean == null)
				return "[null]";

			if (innerBean.getClass().equals(String.class)) {
				return innerBean.toString() + "\n";
			} else if (innerBean instanceof List) {
				List list = (List) innerBean;
				for (Object object : list) {
					str += space + dump(object, space + space);
				}
			} else {
				Map<String, Object> props = (Map) BeanUtils.describe(innerBean);
				str = "\n"; // noncambiare
				for (Map.Entry<String, Object> propEntryInner : props.entrySet()) {
					if (!(propEntryInner.getKey().equals("class"))) {
						str += space
								+ propEntryInner.getKey()
								+ "="
								+ dump(PropertyUtils.getProperty(innerBean,
										propEntryInner.getKey()), space + space);
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return str;
	}

}
