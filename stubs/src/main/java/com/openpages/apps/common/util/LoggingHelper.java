// Stand-in for OpenPages, the host program, which can't be had here: error logging, handed on to commons-logging.
package com.openpages.apps.common.util;

import org.apache.commons.logging.LogFactory;

public final class LoggingHelper {

	private LoggingHelper() {
	}

	public static void logError(Throwable throwable, String className) {
		LogFactory.getLog(className).error(throwable.getMessage(), throwable);
	}
}
