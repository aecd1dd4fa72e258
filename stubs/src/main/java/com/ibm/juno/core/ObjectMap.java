// Stand-in for the Juno JSON library's ObjectMap (com.ibm.juno.core), which can't be had here:
// a JSON object as a LinkedHashMap, with the typed getters that this project calls.
package com.ibm.juno.core;

import java.util.LinkedHashMap;

public class ObjectMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** The value of the key as a map; null where the key is absent. */
	public ObjectMap getObjectMap(String key) {
		return (ObjectMap) get(key);
	}

	/** The value of the key as a list; null where the key is absent. */
	public ObjectList getObjectList(String key) {
		return (ObjectList) get(key);
	}

	/** The value of the key as text; null where the key is absent. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
