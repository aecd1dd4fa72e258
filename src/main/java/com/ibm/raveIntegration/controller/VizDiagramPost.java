package com.ibm.raveIntegration.controller;

import com.openpages.apps.common.file.FileClient;
import com.openpages.apps.common.util.HttpContext;
import com.openpages.aurora.util.ArgUtil;
import com.openpages.sdk.OpenpagesServiceException;
import com.openpages.sdk.OpenpagesSessionException;
import com.openpages.sdk.common.OPTransactionException;
import com.openpages.sdk.repository.AccessDeniedException;
import com.openpages.sdk.repository.CheckOutException;
import com.openpages.sdk.repository.InvalidPropertyException;
import com.openpages.sdk.repository.LabelNotFoundException;
import com.openpages.sdk.repository.LocationNotFoundException;
import com.openpages.sdk.repository.RepositoryService;
import com.openpages.sdk.repository.Resource;
import com.openpages.sdk.repository.ResourceId;
import com.openpages.sdk.repository.ResourceLockedException;
import com.openpages.sdk.repository.ResourceNotFoundException;
import com.openpages.sdk.repository.ResourceVersionNotFoundException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

/*
 * Saves the Rave Diagram JSON in a Diagram object in an OpenPages instance.
 *
 */
public class VizDiagramPost {

	// The id parameter is the Object ID of the OpenPages file that contains the JSON
	// that represents the diagram.
	// The diagramJSON parameter is the diagram in string form that will be embedded
	// in the OpenPages Object.
	public static String execute(String diagramJSON, String id, HttpServletRequest request) throws OpenpagesSessionException,
	OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException,
	LabelNotFoundException, ResourceLockedException,
	CheckOutException, IOException, InvalidPropertyException,
	OPTransactionException, LocationNotFoundException,
	ResourceVersionNotFoundException {
		// The id is parsed before the JSON checks, so a non-numeric id throws
		// NumberFormatException first.
		ResourceId diagramObjectId = new ResourceId(Long.parseLong(id));

		// Both checks run before any repository access, so invalid JSON never causes a checkout.
		ArgUtil.checkForEmpty(diagramJSON, "diagramJSON");
		ArgUtil.checkForNull(diagramJSON, "diagramJSON");

		RepositoryService repository = HttpContext.getRepositoryService(request);

		Resource resource = FileClient.getResource(diagramObjectId, request);

		// Remember whether the resource was already checked out. If it was not, it is checked out
		// here and checked back in afterwards, even if the update fails.
		boolean isCheckedOut = resource.getCheckedOut();

		// The checked-out resource replaces the fetched one, so the update below applies to it.
		if (!isCheckedOut)
			resource = repository.checkoutFile(diagramObjectId);

		InputStream is = null;
		try {
			byte[] bytes = diagramJSON.getBytes("UTF-8"); // The same charset VizDiagramGet reads with
			is = new ByteArrayInputStream(bytes);
			// Length is in bytes, not characters. For example, "é" counts as 2.
			resource.getLatestVersion().setContentLength(bytes.length);
			repository.updateResource(resource, is);
		}
		finally {
			// The checkin below runs even when updateResource throws, but only if this method did
			// the checkout.
			if (is != null) {
				is.close();
				is = null;
			}
			// If the diagram resource was not already checked out, do a checkin.
			if (!isCheckedOut)
				repository.checkinFile(diagramObjectId);
		}
		// Returns the id unchanged, and the controller sends it as the response body.
		return id;
	}

}
