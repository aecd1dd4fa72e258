// Stand-in for the Juno JSON library's JsonSerializer (com.ibm.juno.core.json), which can't be had here:
// writing is handed on to Jackson.
package com.ibm.juno.core.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonSerializer {

	public static final JsonSerializer DEFAULT = new JsonSerializer();

	private final ObjectMapper mapper = new ObjectMapper();

	public String serialize(Object value) throws JsonProcessingException {
		return mapper.writeValueAsString(value);
	}
}
