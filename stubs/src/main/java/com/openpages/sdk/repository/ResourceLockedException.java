// Stand-in for OpenPages, the host program, which can't be had here: the object is locked against writing.
package com.openpages.sdk.repository;

import com.openpages.sdk.OpenpagesServiceException;

public class ResourceLockedException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public ResourceLockedException(String message) {
		super(message);
	}
}
