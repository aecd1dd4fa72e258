// Stand-in for OpenPages, the host program, which can't be had here: the host's settings, read from system properties.
package com.openpages.aurora.common;

public final class AuroraEnv {

	private AuroraEnv() {
	}

	public static boolean isCloud() {
		return Boolean.getBoolean("aurora.cloud");
	}

	public static String getProperty(String name) {
		return System.getProperty(name);
	}
}
