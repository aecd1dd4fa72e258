// Stand-in for OpenPages, the host program, which can't be had here: a bad argument.
package com.openpages.sdk.common;

public class InvalidArgumentException extends OpenpagesRuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidArgumentException(String message) {
		super(message);
	}
}
