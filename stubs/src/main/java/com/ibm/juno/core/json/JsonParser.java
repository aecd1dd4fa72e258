// Stand-in for the Juno JSON library's JsonParser (com.ibm.juno.core.json), which can't be had here:
// parsing is handed on to Jackson, and JSON objects and arrays come back as ObjectMap and ObjectList.
package com.ibm.juno.core.json;

import com.fasterxml.jackson.core.JsonParser.Feature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class JsonParser {

	/** Lax: also takes comments, single quotes and unquoted names. */
	public static final JsonParser DEFAULT = new JsonParser(new ObjectMapper()
			.enable(Feature.ALLOW_COMMENTS, Feature.ALLOW_SINGLE_QUOTES, Feature.ALLOW_UNQUOTED_FIELD_NAMES));

	/** Strict JSON only. */
	public static final JsonParser DEFAULT_STRICT = new JsonParser(new ObjectMapper());

	private final ObjectMapper mapper;

	private JsonParser(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	public <T> T parse(String json, Class<T> type) throws IOException {
		return type.cast(convert(mapper.readValue(json, Object.class)));
	}

	private static Object convert(Object value) {
		if (value instanceof Map) {
			ObjectMap map = new ObjectMap();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				map.put((String) entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (value instanceof List) {
			ObjectList list = new ObjectList();
			for (Object entry : (List<?>) value) {
				list.add(convert(entry));
			}
			return list;
		}
		return value;
	}
}
