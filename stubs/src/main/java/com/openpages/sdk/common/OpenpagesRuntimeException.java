// Stand-in for OpenPages, the host program, which can't be had here: the host's unchecked exception.
package com.openpages.sdk.common;

public class OpenpagesRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OpenpagesRuntimeException(String message) {
		super(message);
	}
}
