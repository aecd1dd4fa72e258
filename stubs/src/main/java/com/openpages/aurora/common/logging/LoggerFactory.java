// Stand-in for OpenPages, the host program, which can't be had here: the logger of the calling class, handed on to commons-logging.
package com.openpages.aurora.common.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static Log getLogger() {
		return LogFactory.getLog(new Throwable().getStackTrace()[1].getClassName());
	}
}
