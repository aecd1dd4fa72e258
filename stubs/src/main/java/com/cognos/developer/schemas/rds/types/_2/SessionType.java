// Stand-in for the Cognos Mashup Service, which can't be had here: a report run's session.
package com.cognos.developer.schemas.rds.types._2;

public class SessionType {

	private final SessionTypeStatus status;

	public SessionType(SessionTypeStatus status) {
		this.status = status;
	}

	public SessionTypeStatus getStatus() {
		return status;
	}
}
