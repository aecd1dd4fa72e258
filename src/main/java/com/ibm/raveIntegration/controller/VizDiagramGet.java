package com.ibm.raveIntegration.controller;

import com.openpages.apps.common.resource.ResourceClient;
import com.openpages.apps.common.util.HttpContext;
import com.openpages.aurora.util.ArgUtil;
import com.openpages.sdk.OpenpagesServiceException;
import com.openpages.sdk.OpenpagesSessionException;
import com.openpages.sdk.repository.AccessDeniedException;
import com.openpages.sdk.repository.FileLocation;
import com.openpages.sdk.repository.LabelId;
import com.openpages.sdk.repository.LabelNotFoundException;
import com.openpages.sdk.repository.LocationNotFoundException;
import com.openpages.sdk.repository.RepositoryService;
import com.openpages.sdk.repository.ResourceId;
import com.openpages.sdk.repository.ResourceLockedException;
import com.openpages.sdk.repository.ResourceNotFoundException;
import com.openpages.sdk.repository.ResourceSummary;
import com.openpages.sdk.repository.ResourceVersionNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the stored diagram JSON of a resource. Every failure returns null, the same value as "no
 * content yet".
 */
public class VizDiagramGet {

	// The id parameter is the Object ID of the Resource (of file type Diagram) that contains the JSON
	// that represents the diagram.
	public static String execute(String id,HttpServletRequest request) throws OpenpagesSessionException,
	OpenpagesServiceException, AccessDeniedException,
	LocationNotFoundException, ResourceNotFoundException,
	ResourceVersionNotFoundException, LabelNotFoundException,
	ResourceLockedException, IOException {

		ByteArrayOutputStream os = null;
		String diagramJSON = null;

		try {
			// A null or non-numeric id is caught by the generic catch below and gives null.
			ArgUtil.checkForNull(id, "diagramObjectId");
			LabelId reportingPeriodId = ResourceClient.getReportingPeriodSelection(request);
			ResourceId diagramObjectId = new ResourceId(Long.parseLong(id));

			RepositoryService repository = HttpContext.getRepositoryService(request);

			// First get the resource summary to find the current version
			ResourceSummary resourceSummary = repository.getResourceSummary(diagramObjectId);

			// now go get the version of the file referenced by the diagram Id
			FileLocation location;
			// Without a reporting period the current version from the summary is read. With one,
			// the version for that period is read instead.
			if (reportingPeriodId == null) {
				location = repository.getFileLocation(diagramObjectId, resourceSummary.getVersionId());
			} else {
				location = repository.getFileLocation(diagramObjectId, reportingPeriodId);
			}

			os = new ByteArrayOutputStream();

			location.read(os);
			// UTF-8 matches the charset VizDiagramPost writes with.
			diagramJSON = os.toString("UTF-8");

		} catch (LocationNotFoundException lnfe) {
			// Suppress this exception - the diagram has not yet
			// been saved to this resource yet since it has no content,
			// therefore this is an expected response since it will allow the UI
			// to render an empty diagram.
			return null;
		} catch (Exception e) {
			// Any other failure is suppressed as well
			return diagramJSON;
		} finally {
			// Closing a ByteArrayOutputStream has no effect, but close is still declared to throw
			// IOException.
			if (os != null) {
				os.close();
				os = null;
			}
		}

		return diagramJSON;
	}

}
