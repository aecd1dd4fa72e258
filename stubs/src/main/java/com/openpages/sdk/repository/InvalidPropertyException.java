// Stand-in for OpenPages, the host program, which can't be had here: a field value is not valid.
package com.openpages.sdk.repository;

import com.openpages.sdk.OpenpagesServiceException;

public class InvalidPropertyException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyException(String message) {
		super(message);
	}
}
