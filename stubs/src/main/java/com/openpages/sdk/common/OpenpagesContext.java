// Stand-in for OpenPages, the host program, which can't be had here: the current thread's user.
package com.openpages.sdk.common;

import com.openpages.aurora.service.security.AuroraAccessToken;

public class OpenpagesContext {

	private static final ThreadLocal<OpenpagesContext> CURRENT = new ThreadLocal<OpenpagesContext>();

	private final AuroraAccessToken token;

	public OpenpagesContext(AuroraAccessToken token) {
		this.token = token;
	}

	public static OpenpagesContext getContext() {
		return CURRENT.get();
	}

	public static void setContext(OpenpagesContext context) {
		CURRENT.set(context);
	}

	public AuroraAccessToken getToken() {
		return token;
	}
}
