// Stand-in for OpenPages, the host program, which can't be had here: no reporting period has that id.
package com.openpages.sdk.repository;

import com.openpages.sdk.OpenpagesServiceException;

public class LabelNotFoundException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public LabelNotFoundException(String message) {
		super(message);
	}
}
