// Stand-in for OpenPages, the host program, which can't be had here: the object has no file content.
package com.openpages.sdk.repository;

import com.openpages.sdk.OpenpagesServiceException;

public class LocationNotFoundException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public LocationNotFoundException(String message) {
		super(message);
	}
}
