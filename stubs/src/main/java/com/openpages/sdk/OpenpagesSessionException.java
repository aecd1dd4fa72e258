// Stand-in for OpenPages, the host program, which can't be had here: a checked exception of the user's session.
package com.openpages.sdk;

public class OpenpagesSessionException extends Exception {

	private static final long serialVersionUID = 1L;

	public OpenpagesSessionException(String message) {
		super(message);
	}
}
