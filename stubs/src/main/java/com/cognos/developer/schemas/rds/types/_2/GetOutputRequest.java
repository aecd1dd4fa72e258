// Stand-in for the Cognos Mashup Service, which can't be had here: a request for the output of a report run that is still working.
package com.cognos.developer.schemas.rds.types._2;

public class GetOutputRequest {

	private final SessionType session;

	public GetOutputRequest(SessionType session, Object options) {
		this.session = session;
	}

	public SessionType getSession() {
		return session;
	}
}
