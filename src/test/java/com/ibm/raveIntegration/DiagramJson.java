/*
 * Static helpers that cast values of a diagram's JSON map to nested maps or to lists of maps. They
 * also gather one key's value from each map of a list, in list order; the element types of the
 * casts go unchecked.
 */
package com.ibm.raveIntegration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the parts of a diagram's JSON, as maps and lists, for the tests.
 */
public final class DiagramJson {

	private DiagramJson() {
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> map(Map<String, Object> json, String key) {
		return (Map<String, Object>) json.get(key);
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(Map<String, Object> json, String key) {
		return (List<Map<String, Object>>) json.get(key);
	}

	public static List<Object> values(List<Map<String, Object>> elements, String key) {
		List<Object> values = new ArrayList<Object>();
		for (Map<String, Object> element : elements) {
			// A map without the key adds null, so the result always has one entry per element.
			values.add(element.get(key));
		}
		return values;
	}
}
