// Stand-in for OpenPages, the host program, which can't be had here: file objects as the current request's user sees them.
package com.openpages.apps.common.file;

import com.openpages.apps.common.util.HttpContext;
import com.openpages.sdk.OpenpagesServiceException;
import com.openpages.sdk.repository.Resource;
import com.openpages.sdk.repository.ResourceId;

import javax.servlet.http.HttpServletRequest;

public final class FileClient {

	private FileClient() {
	}

	public static Resource getResource(ResourceId id, HttpServletRequest request) throws OpenpagesServiceException {
		return HttpContext.getRepositoryService(request).getResource(id, null);
	}
}
