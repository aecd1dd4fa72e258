// Stand-in for OpenPages, the host program, which can't be had here: reads objects and their primary parents.
package com.openpages.sdk.application.repository;

import com.openpages.sdk.OpenpagesServiceException;
import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.repository.LabelId;
import com.openpages.sdk.repository.Resource;
import com.openpages.sdk.repository.ResourceId;

public final class ObjectSW {

	private ObjectSW() {
	}

	public static Resource getMinimalObject(ResourceId id, LabelId reportingPeriodId, OpenpagesSession session)
			throws OpenpagesServiceException {
		return session.getRepositoryService().getResource(id, reportingPeriodId);
	}

	/** The primary parent, or null where there is none. */
	public static Resource getPrimaryParent(ResourceId id, LabelId reportingPeriodId, OpenpagesSession session)
			throws OpenpagesServiceException {
		ResourceId parentId = getMinimalObject(id, reportingPeriodId, session).getPrimaryParentId();
		return parentId == null ? null : getMinimalObject(parentId, reportingPeriodId, session);
	}
}
