// Stand-in for OpenPages, the host program, which can't be had here: enum field values.
package com.openpages.apps.service.util;

import java.util.Map;

public final class ObjectPropertyUtil {

	private ObjectPropertyUtil() {
	}

	/** The name of the enum value, or null where the enum has no such value. */
	public static String findEnumValNameByValue(Integer value, Map<String, String> enumType) {
		return enumType.get(String.valueOf(value));
	}
}
