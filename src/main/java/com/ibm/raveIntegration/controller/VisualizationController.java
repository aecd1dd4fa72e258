package com.ibm.raveIntegration.controller;

import com.ibm.openpages.components.rest.controller.BaseRestController;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.raveIntegration.ErrorUtil;
import com.ibm.raveIntegration.VisualizationService;
import com.openpages.apps.common.resource.ResourceClient;
import com.openpages.apps.common.util.HttpContext;
import com.openpages.aurora.util.ArgUtil;
import com.openpages.sdk.OpenpagesServiceException;
import com.openpages.sdk.application.util.IdConverter;
import com.openpages.sdk.application.util.ObjectUtil;
import com.openpages.sdk.common.InvalidArgumentException;
import com.openpages.sdk.common.OpenpagesRuntimeException;
import com.openpages.sdk.repository.AccessDeniedException;
import com.openpages.sdk.repository.LabelId;
import com.openpages.sdk.repository.RepositoryService;
import com.openpages.sdk.repository.Resource;
import com.openpages.sdk.repository.ResourceId;
import com.openpages.sdk.repository.ResourceLockedException;
import com.openpages.sdk.repository.ResourceNotFoundException;
import com.openpages.sdk.repository.Version;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * REST endpoints under "visualizations". On failure each handler sends an error status and returns
 * an empty body.
 */
@Controller
@RequestMapping("visualizations")
public class VisualizationController extends BaseRestController {

	@RequestMapping(value = "ravemodel/{id}", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public String getDiagramModelJson(@PathVariable("id") String id, HttpServletRequest request,
			HttpServletResponse response, @RequestParam(value = "vizConfigName", required = true) String vizConfigName)
			throws Exception {

		String json = "";
		// Each catch below maps an exception type to a status. A new clause must go before any of
		// its supertypes, because Java rejects an unreachable catch.
		try {

			// An empty name is rejected before any repository call and is reported as 400.
			ArgUtil.checkForEmpty(vizConfigName, "vizConfigName");

			ResourceId resourceId = IdConverter.toResourceId(id);
			LabelId reportingPeriodId = ResourceClient.getReportingPeriodSelection(request);

			// Retrieve the Resource to verify that the user has permission to view it
			RepositoryService repositoryService = HttpContext.getOpenpagesSession(request).getRepositoryService();
			// The result is discarded. The call matters only for its exceptions: denied access
			// gives 401 and a missing resource gives 404.
			repositoryService.getResource(resourceId, ObjectUtil.getMinimalOptions(reportingPeriodId));

			// If the resource is retrieved, but the reporting period is active, do not allow the
			// diagram to be rendered. If the reporting period id is null, then this is not
			// run under the context of a reporting period.
			if (reportingPeriodId != null) {
				// The state is checked only when a period is selected. A null id means there is no
				// reporting period context.
				int currentState = repositoryService.getLabel(reportingPeriodId).getState();
				// 4 is the state of an active reporting period
				if (currentState == 4)
				{
					// This exception is never thrown. It only carries the message into sendError
					// and the log.
					Exception e = new Exception("Cannot render diagram in Active Reporting Period");
					response.sendError(HttpStatus.METHOD_NOT_ALLOWED.value(),
							e.getLocalizedMessage());
					ErrorUtil.logError("Unable to render diagram during Active Reporting Period", e, "VisualizationController");
					// This early return also skips the Access-Control-Allow-Origin header, which
					// is set only after a successful execute.
					return json;
				}
			}

			// The reporting period id may be null here.
			json = VisualizationService.execute(vizConfigName, resourceId, reportingPeriodId, request);

			// Allow cross-origin (AJAX) calls to this service from any domain.
			response.addHeader("Access-Control-Allow-Origin", "*");
		}
		catch (InvalidArgumentException e) {
			response.sendError(HttpStatus.BAD_REQUEST.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model", e, "VisualizationController");
		}
		catch (AccessDeniedException e) {
			response.sendError(HttpStatus.UNAUTHORIZED.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model because access is denied.", e, "VisualizationController");
		}
		catch (ResourceNotFoundException e) {
			response.sendError(HttpStatus.NOT_FOUND.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model because it could not be found.", e, "VisualizationController");
		}
		catch (OpenpagesRuntimeException e) {
			response.sendError(HttpStatus.INTERNAL_SERVER_ERROR.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model due to a runtime exception.", e, "VisualizationController");
		}
		catch (Exception e) {
			response.sendError(HttpStatus.INTERNAL_SERVER_ERROR.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model due to a general exception.", e, "VisualizationController");
		}
		return json;
	}

	/**
	 * Same flow as getDiagramModelJson, but without the empty-name check or the reporting period
	 * state check.
	 */
	@RequestMapping(value = "riskControlDetail/{id}", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public String getEntityHierarchyDetailJson(@PathVariable("id") String id, HttpServletRequest request,
			HttpServletResponse response, @RequestParam(value = "vizConfigName", required = true) String vizConfigName)
			throws Exception {

		String json = "";
		try {

			ResourceId resourceId = IdConverter.toResourceId(id);
			LabelId reportingPeriodId = ResourceClient.getReportingPeriodSelection(request);

			// Retrieve the Resource to verify that the user has permission to view it
			RepositoryService repositoryService = HttpContext.getOpenpagesSession(request).getRepositoryService();
			// The result is discarded, and the call is kept for its permission and not-found
			// exceptions.
			repositoryService.getResource(resourceId, ObjectUtil.getMinimalOptions(reportingPeriodId));

			json = VisualizationService.executeEntityDetail(vizConfigName, resourceId, reportingPeriodId, request);

			// Allow cross-origin (AJAX) calls to this service from any domain.
			response.addHeader("Access-Control-Allow-Origin", "*");
		}
		catch (InvalidArgumentException e) {
			response.sendError(HttpStatus.BAD_REQUEST.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model", e, "VisualizationController");
		}
		catch (AccessDeniedException e) {
			response.sendError(HttpStatus.UNAUTHORIZED.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model because access is denied.", e, "VisualizationController");
		}
		catch (ResourceNotFoundException e) {
			response.sendError(HttpStatus.NOT_FOUND.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model because it could not be found.", e, "VisualizationController");
		}
		catch (OpenpagesRuntimeException e) {
			response.sendError(HttpStatus.INTERNAL_SERVER_ERROR.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model due to a runtime exception.", e, "VisualizationController");
		}
		catch (Exception e) {
			response.sendError(HttpStatus.INTERNAL_SERVER_ERROR.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to retrieve the diagram model due to a general exception.", e, "VisualizationController");
		}
		return json;
	}



	/**
	 * Invoked when the diagram is saved . Saves
	 * the provided diagram JSON into the Resource referenced by the id.
	 *
	 * Per the content type provided, if the diagram JSON fails
	 * de-serialization into a diagram
	 * the caller will be given an HTTP UNSUPPORTED_MEDIA_TYPE (415) status.
	 *
	 * If the Resource referenced by the id can not be found the caller will be
	 * given an HTTP NOT_FOUND (404) status.
	 *
	 * If the caller has insufficient privileges, the caller will be given an
	 * HTTP UNAUTHORIZED (401) status.
	 */
	@RequestMapping(value = "ravemodel/{id}",
			method = RequestMethod.POST,
			headers = "Accept=application/json")
	@ResponseBody
	public String saveDiagramModelJson(@PathVariable("id") String id,
			HttpServletRequest request, HttpServletResponse response,
			@RequestBody String diagramJson) throws Exception {

		// The response may not be a string since we are not returning a representation
		// of the diagram JSON to the caller.
		String responseStr = "";

		boolean okToSave = false;
		try {
			// On failure verifySaveDates has already set the status with setStatus rather than
			// sendError, so an empty body goes out with that status.
			okToSave = verifySaveDates(id, diagramJson, request, response);
			if (!okToSave) return responseStr;

			// Any exception from the save falls to the catches below, and responseStr stays empty.
			responseStr = VizDiagramPost.execute(diagramJson, id, request);
		}

		catch (InvalidArgumentException e) {
			response.sendError(HttpStatus.BAD_REQUEST.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to save the diagram model due to an invalid argument.", e, "VisualizationController");
		}
		catch (AccessDeniedException e) {
			response.sendError(HttpStatus.UNAUTHORIZED.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to save the diagram model due to insufficient privileges.", e, "VisualizationController");
		}
		catch (ResourceNotFoundException e) {
			response.sendError(HttpStatus.NOT_FOUND.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to save the diagram model because it could not be found.", e, "VisualizationController");
		}
		catch (ResourceLockedException e) {
			response.sendError(HttpStatus.LOCKED.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to save the diagram model because it is locked.", e, "VisualizationController");
		}
		catch (OpenpagesServiceException e) {
			// Every OpenpagesServiceException that is not one of the types caught above maps to
			// 407 and is logged as System Administrator Mode.
			response.sendError(HttpStatus.PROXY_AUTHENTICATION_REQUIRED.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to save the diagram model because System Administrator Mode is enabled.", e, "VisualizationController");
		}
		catch (OpenpagesRuntimeException e) {
			response.sendError(HttpStatus.INTERNAL_SERVER_ERROR.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to save the diagram model due to a runtime exception.", e, "VisualizationController");
		}
		catch (Exception e) {
			response.sendError(HttpStatus.INTERNAL_SERVER_ERROR.value(),
					e.getLocalizedMessage());
			ErrorUtil.logError("Failed to save the diagram model due to a general exception.", e, "VisualizationController");
		}
		return responseStr;
	}

	// Checks the provided creation date against the modified date of the resource.
	// If the provided creation date is not before the modified date of the resource,
	// then the method will return true (ok to save).
	// If the diagram cannot be de-serialized, the creation date is missing or invalid,
	// or the resource was modified after the creation date, then the HttpServletResponse
	// will be set to the appropriate error code and the method will return false (not ok to save).
	private boolean verifySaveDates(String resourceIdStr, String diagramJson,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		String creationTimeStr = "";

		// Make sure that we can de-serialize the diagram

		try {
			// JSON that parses to an element other than a Diagram fails the cast and is also
			// reported as 415.
			Diagram diagram = (Diagram) ElementFactory.elementFromJSONString(diagramJson);

			// This will be in milliseconds since the epoch
			creationTimeStr = diagram.getProperty("creationTime");

			// A missing property becomes "", which then fails parseLong and gives 400.
			if (creationTimeStr == null) {
				creationTimeStr = "";
			}
		}
		catch (Exception e) {
			response.setStatus(HttpStatus.UNSUPPORTED_MEDIA_TYPE.value());
			ErrorUtil.logError("Failed to save the diagram model becasuse it could not be de-serialized.", e, "VisualizationController");
			return false;
		}

		// One final check
		long longDate = 0;
		try {
			// Only a plain integer string parses. Values such as "" or "12.5" give 400.
			longDate = Long.parseLong(creationTimeStr);
		} catch (NumberFormatException e) {
			response.setStatus(HttpStatus.BAD_REQUEST.value());
			ErrorUtil.logError("Failed to save the diagram model due to an invalid 'creationDate' property.", e, "VisualizationController");
			return false;
		}
		Date creationDate = new Date(longDate);

		// If the modified date of the resource is AFTER the diagram was created
		// then something might have happened to the data while the user was working with
		// the diagram.
		ResourceId resourceId = IdConverter.toResourceId(resourceIdStr);
		// Exceptions from here on are not caught locally and reach the catches in
		// saveDiagramModelJson.
		Resource resource = ResourceClient.getResource(resourceId, request);
		Version version = resource.getLatestVersion();
		Date modifiedDate = version.getModifiedDate();

		// Equal times pass. Only a modification strictly after creationTime is rejected, with 409.
		if (modifiedDate.after(creationDate)) {
			response.setStatus(HttpStatus.CONFLICT.value());
			ErrorUtil.logError("The diagram model has been modified after it was retrieved", "VisualizationController");
			return false;
		}
		return true;
	}

}
