// Stand-in for OpenPages, the host program, which can't be had here: a failed transaction.
package com.openpages.sdk.common;

import com.openpages.sdk.OpenpagesServiceException;

public class OPTransactionException extends OpenpagesServiceException {

	private static final long serialVersionUID = 1L;

	public OPTransactionException(String message) {
		super(message);
	}
}
