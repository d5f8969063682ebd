/*
 * Serializable value object that reads its own fields by reflection. getFieldValue returns one
 * field of the concrete class as text. isEmpty and toMap walk the MapTo fields of the whole class
 * hierarchy through ParamMapper.getAllDeclaredFields. toMap turns VO-typed fields into nested
 * maps, which is how mapFromOutput exposes VOs as template data. ParamMapper sets the deleted flag
 * when this object's source is a DeletedMap.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class CommonalityVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This flag carries no MapTo, so isEmpty and toMap ignore it.
	 */
	private boolean __deleted = false;

	public final boolean is__Deleted() {
		return __deleted;
	}

	public final void set__Deleted(boolean __deleted) {
		this.__deleted = __deleted;
	}
	
	public String getFieldValue(String fieldName) throws CommonalityException {
		try {
			// getDeclaredField searches only the runtime class, so a field declared in a parent VO
			// raises NoSuchFieldException, which is rethrown as CommonalityException.
			Field field = this.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			Object value = field.get(this); 
			if (value == null) {
				return null;
			} else if (value instanceof String) {
				return (String)value;
			} else {
				return value.toString();
			}
		} catch (Exception ex) {
			throw new CommonalityException("Error reading value "+this.getClass().getName()+"::"+fieldName, ex);
		}
		
	}
	
	public boolean isEmpty() throws CommonalityException {
		try {
			for (Field field : ParamMapper.getAllDeclaredFields(this.getClass())) {
				MapTo mapTo = field.getAnnotation(MapTo.class);
				if (mapTo != null) {
					field.setAccessible(true);
					Object value = field.get(this);
					// An empty string counts as empty, so a VO whose only mapped field holds ""
					// reports true. Any other non-null value, including 0 or false, makes it
					// non-empty.
					if (value instanceof String) {
						if (!StringUtils.isEmpty((String)value)) {
							return false;
						}
					} else if (value != null) {
						return false;
					}
				}
			}
			return true;
		} catch (Exception ex) {
			throw new CommonalityException(ex);
		}
	}
	
	public Map<String, Object> toMap() throws CommonalityException {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			for (Field field : ParamMapper.getAllDeclaredFields(this.getClass())) {
				MapTo mapTo = field.getAnnotation(MapTo.class);
				if (mapTo != null) {
					field.setAccessible(true);
					String targetName = field.getName();
					// A non-empty MapTo.name replaces the Java field name as the map key.
					if (mapTo.name() != null && mapTo.name().length() > 0) {
						targetName = mapTo.name();
					}
					Object value = field.get(this);
					// Null fields are left out of the map entirely rather than stored as null
					// entries.
					if (value != null) {
						// Se lo scalare e' una VO la mappo in un altra mappa
						// altrimenti vado a salarla cosi come e'
						if (CommonalityVO.class.isAssignableFrom(field.getType())) {
							map.put(targetName, ((CommonalityVO)value).toMap());
						} else {
							map.put(targetName, value);
						}
					}
				}
			}
			return map;
		} catch (CommonalityException ex) {
			// Rethrown as is, so a failure inside a nested VO is not wrapped a second time.
			throw ex;
		} catch (Exception ex) {
			throw new CommonalityException(ex);
		}
	}
}
