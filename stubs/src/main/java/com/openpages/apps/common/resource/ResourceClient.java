// Stand-in for OpenPages, the host program, which can't be had here: the repository as the current request's user sees it.
package com.openpages.apps.common.resource;

import com.openpages.apps.common.util.HttpContext;
import com.openpages.sdk.OpenpagesServiceException;
import com.openpages.sdk.OpenpagesSessionException;
import com.openpages.sdk.repository.LabelId;
import com.openpages.sdk.repository.Resource;
import com.openpages.sdk.repository.ResourceId;
import com.openpages.sdk.repository.ResourceSummary;

import javax.servlet.http.HttpServletRequest;

public final class ResourceClient {

	/** The request parameter that selects a reporting period. */
	private static final String REPORTING_PERIOD_PARAMETER = "reportingPeriodId";

	private ResourceClient() {
	}

	/** The selected reporting period, or null where none is selected. */
	public static LabelId getReportingPeriodSelection(HttpServletRequest request) {
		String id = request.getParameter(REPORTING_PERIOD_PARAMETER);
		return id == null ? null : new LabelId(Long.parseLong(id));
	}

	public static Resource getResource(ResourceId id, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {
		return getResource(id, null, request);
	}

	public static Resource getResource(ResourceId id, LabelId reportingPeriodId, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {
		return HttpContext.getRepositoryService(request).getResource(id, reportingPeriodId);
	}

	public static boolean hasAccess(ResourceId id, String access, HttpServletRequest request)
			throws OpenpagesServiceException {
		return HttpContext.getRepositoryService(request).hasAccess(id, access);
	}

	public static ResourceSummary getSummary(ResourceId id, LabelId reportingPeriodId, HttpServletRequest request)
			throws OpenpagesServiceException {
		return HttpContext.getRepositoryService(request).getResourceSummary(id);
	}
}
