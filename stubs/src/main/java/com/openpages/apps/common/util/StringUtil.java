// Stand-in for OpenPages, the host program, which can't be had here: text checks and splitting.
package com.openpages.apps.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isGood(String value) {
		return com.openpages.aurora.util.StringUtil.isGood(value);
	}

	/** The trimmed, non-empty parts of the text between the separators. */
	public static List<String> split(String value, String separator) {
		List<String> parts = new ArrayList<String>();
		for (String part : value.split(Pattern.quote(separator))) {
			if (!part.trim().isEmpty()) {
				parts.add(part.trim());
			}
		}
		return parts;
	}
}
