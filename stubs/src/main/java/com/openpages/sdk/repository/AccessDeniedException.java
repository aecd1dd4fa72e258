// Stand-in for OpenPages, the host program, which can't be had here: the user may not read, or write, the object.
package com.openpages.sdk.repository;

import com.openpages.sdk.OpenpagesServiceException;

public class AccessDeniedException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public AccessDeniedException(String message) {
		super(message);
	}
}
