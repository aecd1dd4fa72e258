// Stand-in for OpenPages, the host program, which can't be had here: no object has that id or path.
package com.openpages.sdk.repository;

import com.openpages.sdk.OpenpagesServiceException;

public class ResourceNotFoundException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException(String message) {
		super(message);
	}
}
