// Stand-in for OpenPages, the host program, which can't be had here: the numeric id of a repository object or reporting period.
package com.openpages.sdk.common;

public class ObjectId {

	private final long id;

	public ObjectId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	/** The number. */
	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
