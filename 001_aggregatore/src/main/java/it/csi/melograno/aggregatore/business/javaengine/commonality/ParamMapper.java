/*
 * Moves data between web state and annotated objects by reflection. Inbound, request parameters
 * are flattened into a map and names like "a.b" or "a[0].b" are expanded into nested maps and
 * lists. Each MapTo field of the target then pulls its value from the store its MapTarget names;
 * INHERIT reads from the parent map during recursion. Text is converted to Integer, Long or
 * Double, nested VOs and arrays are filled recursively, and DeletedMap markers set a VO's deleted
 * flag. Outbound, mapFromOutput pushes annotated output fields into a FreeMarker namespace, the
 * session or the model.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

import freemarker.core.Environment;

import it.csi.melograno.aggregatore.business.javaengine.MappableInput;
import it.csi.melograno.aggregatore.util.Constants;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ParamMapper {

	/**
	 * The only other field is the logger, so all mapping state lives in method locals.
	 */
	private static final ParamMapper instance = new ParamMapper();

	public static ParamMapper getInstance() {
		return instance;
	}

	private final Logger logger = Logger.getLogger("AggregatoreImpl.facade");
	
	public void mapToInput(HttpServletRequest request, HttpSession session, Map<String, Object> model, Map<String, String> conf, TreeMap<String, Object> context, MappableInput input)
			throws CommonalityException {
		Map<String, Object> requestMap = requestToMap(request);
		logger.debug("[ParamMapper::mapToInput] model=" + model);
		// At this top level the source map is null, so INHERIT fields receive nothing. They are
		// only filled in nested calls.
		mapToInput(requestMap, session, model, conf, context, null, input);
	}

	/**
	 * An index above the limit throws IllegalArgumentException outside the try block, so it
	 * reaches the caller unwrapped rather than as CommonalityException.
	 */
	private Map<String, Object> requestToMap(HttpServletRequest request) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			logger.debug("[ParamMapper::mapToInput]   request " + name + " = " + request.getParameter(name));
			// getParameter keeps only the first value of a repeated parameter.
			result.put(name, request.getParameter(name));
		}
		for (String name : result.keySet()) {
			// The check runs before expansion so a name like "p[1000000]" cannot make
			// createSubMaps pad a list with a million empty maps. With 3 parameters, any index of
			// 3 or more is rejected.
			checkListIndexes(name, result.size());
		}
		// The expanded entries are added next to the original flat keys, which stay in the map.
		result.putAll(createSubMaps(result));
		logger.debug("[ParamMapper::mapToInput] r=" + result);
		return result;
	}

	// A list cannot have more elements than there are request parameters
	private void checkListIndexes(String name, int limit) {
		int openIndex = name.indexOf('[');
		// Each bracket pair is checked in turn, so "a[1].b[7]" tests 1 then 7. Non-numeric
		// contents such as "a[x]" are ignored, and an unclosed '[' ends the scan.
		while (openIndex >= 0) {
			int closeIndex = name.indexOf(']', openIndex);
			if (closeIndex < 0) {
				break;
			}
			try {
				int index = Integer.parseInt(name.substring(openIndex + 1, closeIndex));
				if (index >= limit) {
					throw new IllegalArgumentException("Indice non valido nel parametro " + name);
				}
			} catch (NumberFormatException ex) {
				// not a list index
			}
			openIndex = name.indexOf('[', closeIndex);
		}
	}

	// Builds nested lists and maps from keys such as "name[0].field" and "name.field"
	private Map<String, Object> createSubMaps(Map<String, Object> map) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			int openIndex = entry.getKey().indexOf('[');
			int closeIndex = entry.getKey().indexOf(']');
			// Requiring openIndex > 0 means a key starting with '[' is not treated as a list.
			if (openIndex > 0 && closeIndex > 0) {
				String sublistName = entry.getKey().substring(0, openIndex);
				int index = Integer.parseInt(entry.getKey().substring(openIndex + 1, closeIndex));
				List<Map<String, Object>> list = (List<Map<String, Object>>) result.get(sublistName);
				if (list == null) {
					list = new ArrayList<Map<String, Object>>();
					result.put(sublistName, list);
				}
				// The list is padded with empty maps so the slot exists. For example, only
				// "a[2].x" yields [{}, {}, {x=...}].
				if (list.size() <= index) {
					for (int i = list.size(); i<=index; i++) {
						list.add(new HashMap<String, Object>());
					}
				}
				// A bare key such as "a[2]" names no field. Only the deleted marker matters here:
				// it replaces that slot with a DeletedMap, and any other value is dropped.
				if (entry.getKey().length() == (closeIndex + 1)) {
					logger.info("[ParamMapper::createSubMaps] non c'è un oggetto=");
					if (Constants.DELETED_MARKER.equals(entry.getValue())) {
						logger.info("[ParamMapper::createSubMaps] c'è DELETED");
						list.set(index, new DeletedMap<String, Object>());
					}
					continue;
				}
				Map<String, Object> element = list.get(index);
				Map<String, Object> pair = new HashMap<String, Object>(1);
				// Adding 2 to closeIndex skips "].", so "a[0].b.c" becomes the pair {b.c=v}. The
				// recursive call adds b={c=v}, and merge folds both into the element shared by
				// every key with the same index.
				pair.put(entry.getKey().substring(closeIndex + 2), entry.getValue());
				merge(pair, createSubMaps(pair));
				merge(element, pair);
				// Nested maps inside the element are also published under their full path, for
				// example "a[0].b".
				for (Map.Entry<String, Object> elementEntry : element.entrySet()) {
					if (elementEntry.getValue() instanceof Map) {
						String elementKey = entry.getKey().substring(0, closeIndex + 1) + "." + elementEntry.getKey();
						result.put(elementKey, elementEntry.getValue());
					}
				}
			} else {
				// A dotted key without an index, such as "f.x", adds x to submap f with the same
				// recursive expansion. A key with neither dot nor bracket adds nothing here.
				int dotIndex = entry.getKey().indexOf('.');
				if (dotIndex > 0) {
					String submapName = entry.getKey().substring(0, dotIndex);
					Map<String, Object> submap = (Map<String, Object>) result.get(submapName);
					if (submap == null) {
						submap = new HashMap<String, Object>();
						result.put(submapName, submap);
					}
					Map<String, Object> pair = new HashMap<String, Object>(1);
					pair.put(entry.getKey().substring(dotIndex + 1), entry.getValue());
					merge(pair, createSubMaps(pair));
					merge(submap, pair);
				}
			}
		}
		return result;
	}

	/**
	 * Deep merge: when both sides hold maps they are merged recursively, keeping entries already
	 * gathered. Otherwise a non-null source value overwrites the target, and a null one never
	 * erases it.
	 */
	private void merge(Map<String, Object> target, Map<String, Object> source) {
		for (Map.Entry<String, Object> entry : source.entrySet()) {
			Object targetValue = target.get(entry.getKey());
			Object sourceValue = entry.getValue();
			if ((targetValue instanceof Map) && (sourceValue instanceof Map)) {
				merge((Map<String, Object>) targetValue, (Map<String, Object>) sourceValue);
			} else if (sourceValue != null) {
				target.put(entry.getKey(), sourceValue);
			}
		}
	}

	/**
	 * Maps a plain map into any object. Only INHERIT fields can receive values, because every
	 * other store is null. It is also the recursion step for nested VOs and array elements.
	 */
	public void mapToInput(Map<String, Object> source, Object input)
			throws CommonalityException {
		mapToInput(null, null, null, null, null, source, input);
	}

	private void mapToInput(Map<String, Object> request, HttpSession session, Map<String, Object> model, Map<String, String> conf, TreeMap<String, Object> context, Map<String, Object> source, Object input)
			throws CommonalityException {
		if (input == null) {
			return;
		}
		// These are tracked so the catch blocks can name the failing field and dump the store its
		// MapTarget points to.
		String currentField = "<unknown>";
		MapTarget currentMapTarget = null;
		try {
			// A DeletedMap source only flags a VO target as deleted and maps nothing into it. Any
			// other target type just logs a warning.
			if(source instanceof DeletedMap) {
				logger.info("[ParamMapper::mapToInput] Found DeletedMap in source ");
				if(input instanceof CommonalityVO) {
					logger.info("[ParamMapper::mapToInput] Set DELETED FOR: " + input.getClass());
					((CommonalityVO) input).set__Deleted(true);
				} else {
					logger.warn("[ParamMapper::mapToInput] Found DeletedMap for NOT CommonalityVO: " + input.getClass());
				}

				return;
			}
			// Superclass fields are included after the subclass's own; fields without MapTo are
			// left untouched.
			for (Field field : getAllDeclaredFields(input.getClass())) {
				MapTo mapTo = field.getAnnotation(MapTo.class);
				if (mapTo != null) {
					currentField = field.getName();
					currentMapTarget = mapTo.target();
					field.setAccessible(true);
					String sourceName = field.getName();
					if (mapTo.name() != null && mapTo.name().length() > 0) {
						sourceName = mapTo.name();
					}
					Object value = null;
					// Each field reads from exactly one store chosen by its target. If that store
					// is null, or the target is NAMESPACE or SHARED, which have no branch here,
					// the field keeps its current value.
					if (source != null && mapTo.target() == MapTarget.INHERIT) {
						value = source.get(sourceName);
					} else if (request != null && mapTo.target() == MapTarget.REQUEST) {
						value = request.get(sourceName);
					} else if (session != null && mapTo.target() == MapTarget.SESSION) {
						value = session.getAttribute(sourceName);
					} else if (model != null && mapTo.target() == MapTarget.MODEL) {
						value = model.get(sourceName);
					} else if (conf != null && mapTo.target() == MapTarget.CONF) {
						value = conf.get(sourceName);
					} else if (context != null && mapTo.target() == MapTarget.CONTEXT) {
						value = context.get(sourceName);
					}
					if (value == null) {
						continue;
					}
					// Only Integer, Long and Double fields are converted, and an empty string
					// becomes "0", so "" into an Integer field yields 0. Non-numeric text throws
					// NumberFormatException, which is wrapped below. String fields keep the
					// original text.
					if (value instanceof String) {
						String text = (String)value;
						if (StringUtils.isEmpty(text)) {
							text = "0";
						}
						if (Integer.class.isAssignableFrom(field.getType())) {
							value = new Integer(text);
						} else if (Long.class.isAssignableFrom(field.getType())) {
							value = new Long(text);
						} else if (Double.class.isAssignableFrom(field.getType())) {
							value = new Double(text);
						}
					}
					// A VO field needs a Map value. An existing instance is filled in place;
					// otherwise one is created with the no-arg constructor. A DeletedMap value
					// therefore marks the nested VO as deleted.
					if (CommonalityVO.class.isAssignableFrom(field.getType())) {
						if (value instanceof Map<?, ?>) {
							CommonalityVO fieldValue = (CommonalityVO)field.get(input);
							if (fieldValue == null) {
								fieldValue = (CommonalityVO)field.getType().newInstance();
								field.set(input, fieldValue);
							}
							mapToInput((Map<String, Object>)value, fieldValue);
						} else {
							throw new IllegalArgumentException("Impossibile mappare in una VO l'oggetto " + value.getClass().getName() + ": " + value);
						}
					} else if (List.class.isAssignableFrom(field.getType())) {
						// A List-typed field is rejected whatever the value; inputs must declare
						// arrays instead.
						throw new IllegalArgumentException("Attributi di tipo List non sono ammessi come parametri di input, utilizzare array");
					} else if (field.getType().isArray()) {
						// An array field needs a List, as built by createSubMaps. A new array is
						// sized to the list. An existing array is reused without resizing, so the
						// list must not be longer than it.
						if (value instanceof List) {
							List list = (List)value;
							Object fieldValue = field.get(input);
							Class arrayType = field.getType().getComponentType();
							if (fieldValue == null) {
								fieldValue = Array.newInstance(arrayType, list.size());
								field.set(input, fieldValue);
							}
							for (int i=0; i<list.size(); i++) {
								// Elements that are already VOs are stored as they are. Otherwise
								// each slot gets a fresh instance of the component type, replacing
								// its previous content, which is then filled from the element map.
								if (list.get(i) instanceof CommonalityVO) {
									Array.set(fieldValue, i, list.get(i));
								} else {
									Object element = arrayType.newInstance();
									Array.set(fieldValue, i, element);

									// A String element only matters when it equals the deleted
									// marker; any other string leaves the new element empty.
									if(list.get(i) instanceof String) {
										logger.info("[ParamMapper::mapToInput] FOUND String in ARRAY");
										if(list.get(i).toString().equals(Constants.DELETED_MARKER)) {
											logger.info("[ParamMapper::mapToInput] FOUND DELETED as string");
											mapToInput(new DeletedMap(), element);
										}
									} else {

										// A DeletedMap element comes from a bare "a[i]" parameter
										// and marks the element deleted.
										if(list.get(i) instanceof DeletedMap) {
											logger.info("[ParamMapper::mapToInput] FOUND DELETED as DeleteMap");
											mapToInput(new DeletedMap(), element);
										} else {
											mapToInput((Map<String, Object>)list.get(i), element);
										}
									}
								}
							}

						} else {
							throw new IllegalArgumentException("Impossibile mappare in una List l'oggetto " + value.getClass().getName() + ": " + value);
						}
					} else {
						// Other types are assigned directly. A value that does not fit the field
						// type makes Field.set throw, and that error is wrapped below.
						field.set(input, value);	
					}
				}
			}
		} catch (CommonalityException ex) {
			// A CommonalityException from a nested call is rethrown unwrapped after the dump, so
			// it keeps the innermost class and field name.
			if (currentMapTarget != null) {
				if (currentMapTarget == MapTarget.INHERIT) {
					logger.error("DUMP SOURCE"+source);
				} else if (currentMapTarget == MapTarget.REQUEST) {
					logger.error("DUMP REQUEST"+request);
				} else if (currentMapTarget == MapTarget.SESSION) {
					logger.error("DUMP SESSION"+session);
				} else if (currentMapTarget == MapTarget.MODEL) {
					logger.error("DUMP MODEL"+model);
				} else if (currentMapTarget == MapTarget.CONF) {
					logger.error("DUMP CONF"+conf);
				
				} else if (currentMapTarget == MapTarget.CONTEXT) {
					logger.error("DUMP CONTEXT"+context);
				}
			}
			throw ex;
		} catch (Throwable ex) {
			if (currentMapTarget != null) {
				if (currentMapTarget == MapTarget.INHERIT) {
					logger.error("DUMP SOURCE"+source);
				} else if (currentMapTarget == MapTarget.REQUEST) {
					logger.error("DUMP REQUEST"+request);
				} else if (currentMapTarget == MapTarget.SESSION) {
					logger.error("DUMP SESSION"+session);
				} else if (currentMapTarget == MapTarget.MODEL) {
					logger.error("DUMP MODEL"+model);
				} else if (currentMapTarget == MapTarget.CONF) {
					logger.error("DUMP CONF"+conf);
				} else if (currentMapTarget == MapTarget.CONTEXT) {
					logger.error("DUMP CONTEXT"+context);
				}
			}
			// Any other failure, checked or not, is wrapped with the class and field being mapped.
			throw new CommonalityException("Error mapping field <" + input.getClass().getSimpleName() + "::" + currentField + ">", ex);
		}
	}

	/**
	 * Collects fields from c and then each superclass up to Object. The order within one class
	 * follows getDeclaredFields, which defines no ordering.
	 */
	public static List<Field> getAllDeclaredFields(Class c) {
		Field[] fields = c.getDeclaredFields();
		List<Field> result = new ArrayList<Field>(fields.length);
		for (Field field: fields) {
			result.add(field);
		}
		if (c.getSuperclass() != null) {
			result.addAll(getAllDeclaredFields(c.getSuperclass()));
		}
		return result;
	}

	/**
	 * Reverse direction of mapToInput. Fields marked REQUEST, CONF, CONTEXT, INHERIT or SHARED, or
	 * whose destination is null, are skipped.
	 */
	public void mapFromOutput(CommonalityOutput output, Environment.Namespace namespace, Map<String, Object> model,
			HttpSession session) throws CommonalityException {
		String currentField = "<unknown>";
		try {
			for (Field field : getAllDeclaredFields(output.getClass())) {
				MapTo mapTo = field.getAnnotation(MapTo.class);
				if (mapTo != null) {
					currentField = field.getName();
					field.setAccessible(true);
					String targetName = field.getName();
					if (mapTo.name().length() > 0) {
						targetName = mapTo.name();
					}
					Object fieldValue = field.get(output);
					Object value = fieldValue;
					// The choice depends on the runtime value. Every element of a List must be a
					// CommonalityVO, otherwise the cast fails and the error is wrapped below.
					if (value instanceof CommonalityVO) {
						value = ((CommonalityVO)fieldValue).toMap();
					} else if (value instanceof List) {
						List<CommonalityVO> fieldList = (List<CommonalityVO>)value;
						List<Map<String, Object>> mapList = new ArrayList<Map<String,Object>>(fieldList.size());
						for (CommonalityVO vo : fieldList) {
							mapList.add(vo.toMap());
						}
						value = mapList;
					}
					// A null field writes nothing, so it never clears a value already held by the
					// destination.
					if (value != null) {
						if (namespace != null && mapTo.target() == MapTarget.NAMESPACE) {
							namespace.put(targetName, value);
						} else if (session != null && mapTo.target() == MapTarget.SESSION) {
							session.setAttribute(targetName, value);
						} else if (model != null && mapTo.target() == MapTarget.MODEL) {
							model.put(targetName, value);
						}
					}
				}
			}
		} catch (Throwable ex) {
			// The message names only the field, not the output class.
			throw new CommonalityException("Error mapping field <" + currentField + ">", ex);
		}
	}

}
