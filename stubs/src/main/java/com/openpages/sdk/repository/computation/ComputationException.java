// Stand-in for OpenPages, the host program, which can't be had here: a failed computation, with its error code.
package com.openpages.sdk.repository.computation;

public class ComputationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComputationException(int code, Exception cause) {
		super("Computation failed with code " + code + ": " + cause.getMessage(), cause);
	}
}
