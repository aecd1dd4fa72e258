// Stand-in for OpenPages, the host program, which can't be had here: the id of a repository object.
package com.openpages.sdk.repository;

import com.openpages.sdk.common.ObjectId;

public class ResourceId extends ObjectId {

	public ResourceId(long id) {
		super(id);
	}
}
