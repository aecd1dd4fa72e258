// Stand-in for OpenPages, the host program, which can't be had here: the id of a reporting period.
package com.openpages.sdk.repository;

import com.openpages.sdk.common.ObjectId;

public class LabelId extends ObjectId {

	public LabelId(long id) {
		super(id);
	}
}
