/*
 * Static helpers that log error messages through LoggingHelper and print elapsed times to standard
 * output.
 */
package com.ibm.raveIntegration;

import com.openpages.apps.common.util.LoggingHelper;

import java.util.Date;

public class ErrorUtil {

	public static void logError(String errorMsg, Throwable throwable,
			String clsName) {
		if (throwable == null) {
			logError(errorMsg, clsName);
		} else {
			// The cause is logged first, then the message as a separate entry.
			LoggingHelper.logError(throwable, clsName);
			logError(errorMsg, clsName);
		}
	}

	public static void logError(String errorMsg, String clsName) {
		// LoggingHelper.logError takes a Throwable, so the message travels wrapped in an
		// exception.
		Exception thw = new IllegalStateException(errorMsg);
		LoggingHelper.logError(thw, clsName);
	}

	public static void outputElapsedTime(Date startTime, Date endTime,
			String title) {
		// Milliseconds between the two dates, for example 1500 for one and a half seconds.
		long theTime = endTime.getTime() - startTime.getTime();

		String theTimeDiff = title + ": ";
		theTimeDiff += Long.toString(theTime);
		theTimeDiff += " millisec.";
		System.out.println(theTimeDiff);
	}
}
