// Stand-in for the Cognos Mashup Service, which can't be had here: the answer to a report run.
package com.cognos.developer.schemas.rds.types._2;

public class GetOutputResponse {

	private final SessionType session;
	private final OutputType output;

	public GetOutputResponse(SessionType session, OutputType output) {
		this.session = session;
		this.output = output;
	}

	public SessionType getSession() {
		return session;
	}

	public OutputType getOutput() {
		return output;
	}
}
