// Stand-in for OpenPages, the host program, which can't be had here: argument checks.
package com.openpages.aurora.util;

import com.openpages.sdk.common.InvalidArgumentException;

public final class ArgUtil {

	private ArgUtil() {
	}

	public static void checkForNull(Object value, String name) {
		if (value == null) {
			throw new InvalidArgumentException(name + " cannot be null.");
		}
	}

	public static void checkForEmpty(String value, String name) {
		if (StringUtil.isEmpty(value)) {
			throw new InvalidArgumentException(name + " cannot be empty.");
		}
	}
}
