// Stand-in for OpenPages, the host program, which can't be had here: the checked exception of the host's services.
package com.openpages.sdk;

public class OpenpagesServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public OpenpagesServiceException(String message) {
		super(message);
	}
}
