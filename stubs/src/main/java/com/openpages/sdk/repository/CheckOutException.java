// Stand-in for OpenPages, the host program, which can't be had here: the object could not be checked out.
package com.openpages.sdk.repository;

import com.openpages.sdk.OpenpagesServiceException;

public class CheckOutException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public CheckOutException(String message) {
		super(message);
	}
}
