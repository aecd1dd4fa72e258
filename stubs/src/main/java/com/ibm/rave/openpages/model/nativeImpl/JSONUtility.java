// Stand-in for the RAVE diagram model's JSONUtility (com.ibm.rave.openpages.model.nativeImpl), which can't be had here:
// writes what toJSON() gives as JSON text, handed on to Jackson.
package com.ibm.rave.openpages.model.nativeImpl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JSONUtility {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private JSONUtility() {
	}

	public static String serialize(Object json) throws JsonProcessingException {
		return MAPPER.writeValueAsString(json);
	}
}
