// Stand-in for OpenPages, the host program, which can't be had here: the OpenPages session of a request, which the stand-in host keeps in the servlet context.
package com.openpages.apps.common.util;

import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.repository.RepositoryService;

import javax.servlet.http.HttpServletRequest;

public final class HttpContext {

	private HttpContext() {
	}

	public static OpenpagesSession getOpenpagesSession(HttpServletRequest request) {
		return (OpenpagesSession) request.getServletContext().getAttribute(OpenpagesSession.class.getName());
	}

	public static RepositoryService getRepositoryService(HttpServletRequest request) {
		return getOpenpagesSession(request).getRepositoryService();
	}
}
