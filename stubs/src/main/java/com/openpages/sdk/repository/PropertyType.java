// Stand-in for OpenPages, the host program, which can't be had here: the type of a field; an enum field's type has its enum values.
package com.openpages.sdk.repository;

import java.util.Map;

public class PropertyType {

	private final Map<String, String> enumType;

	PropertyType(Map<String, String> enumType) {
		this.enumType = enumType;
	}

	/** The names of the enum values by value, or null for a field that is not an enum. */
	public Map<String, String> getEnumType() {
		return enumType;
	}
}
