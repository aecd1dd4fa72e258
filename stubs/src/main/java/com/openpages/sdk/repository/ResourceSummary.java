// Stand-in for OpenPages, the host program, which can't be had here: what the repository tells of an object even where the user may not read it.
package com.openpages.sdk.repository;

public abstract class ResourceSummary {

	long versionId = 1;
	final boolean locked;

	ResourceSummary(boolean locked) {
		this.locked = locked;
	}

	public long getVersionId() {
		return versionId;
	}

	public boolean getIsLocked() {
		return locked;
	}
}
