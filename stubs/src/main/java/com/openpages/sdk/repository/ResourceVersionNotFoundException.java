// Stand-in for OpenPages, the host program, which can't be had here: the object has no such version.
package com.openpages.sdk.repository;

import com.openpages.sdk.OpenpagesServiceException;

public class ResourceVersionNotFoundException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public ResourceVersionNotFoundException(String message) {
		super(message);
	}
}
