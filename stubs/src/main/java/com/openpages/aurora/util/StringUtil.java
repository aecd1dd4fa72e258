// Stand-in for OpenPages, the host program, which can't be had here: text checks.
package com.openpages.aurora.util;

public final class StringUtil {

	private StringUtil() {
	}

	/** True for null, empty or blank text. */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static boolean isGood(String value) {
		return !isEmpty(value);
	}
}
