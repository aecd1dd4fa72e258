package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.states.PredefinedStates;
import com.ibm.rave.openpages.model.states.State;
import com.openpages.apps.common.resource.ResourceClient;
import com.openpages.apps.common.util.StringUtil;
import com.openpages.aurora.util.ArgUtil;
import com.openpages.sdk.OpenpagesServiceException;
import com.openpages.sdk.OpenpagesSessionException;
import com.openpages.sdk.repository.AccessDeniedException;
import com.openpages.sdk.repository.LabelId;
import com.openpages.sdk.repository.LabelNotFoundException;
import com.openpages.sdk.repository.ResourceId;
import com.openpages.sdk.repository.ResourceLockedException;
import com.openpages.sdk.repository.ResourceNotFoundException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ResourceAccessUtil
{
	/**
	 * Every id is checked for read access only; an empty list gives an empty map, and a repeated
	 * id keeps one entry.
	 */
	public static Map<ResourceId, State> determineState(List<ResourceId> resourceIds, LabelId reportingPeriodId, 
			HttpServletRequest request)
	{
		Map<ResourceId, State> stateMap = new HashMap<ResourceId, State>();
		for (ResourceId resourceId : resourceIds)
		{
			State state = determineState(resourceId, reportingPeriodId, false, request);
			stateMap.put(resourceId, state);
		}
		return stateMap;
	}

	/**
	 * Determines the state for a resource id.
	 * 
	 * @param resourceIdStr If empty or not a number, returns the inaccessible state; if negative, the deleted state.
	 * @param reportingPeriodId May be <code>null</code>.
	 * @param request
	 * @return the state of the resource
	 */
	public static State determineState(String resourceIdStr, LabelId reportingPeriodId, HttpServletRequest request)
	{
		if (!StringUtil.isGood(resourceIdStr))
		{
			ErrorUtil.logError("Invalid resource id supplied while determining a diagram object's state.", ResourceAccessUtil.class.getSimpleName());
			return PredefinedStates.INACCESSIBLE;
		}
		
		
		long idLong = -1L;
		try {
			idLong = Long.parseLong(resourceIdStr);
		} catch (NumberFormatException e) {
			ErrorUtil.logError("NumberFormatException determining a diagram object's state.", e, ResourceAccessUtil.class.getSimpleName());
			return PredefinedStates.INACCESSIBLE;
		}
	
		// Negative ids count as deleted, while zero passes on to the repository lookup.
		if (idLong < 0L)
		{
			ErrorUtil.logError("Invalid resource id supplied while determining a diagram object's state.", ResourceAccessUtil.class.getSimpleName());
			return PredefinedStates.DELETED;
		}
		
		return determineState(new ResourceId(idLong), reportingPeriodId, false, request);
	}
	
	
	/**
	 * Determines the state for a resource id.
	 * 
	 * @param resourceId
	 * @param reportingPeriodId May be <code>null</code>.
	 * @param checkWriteAccess Determines whether resource write access check is performed.
	 * @param request
	 * @return no state if accessible, deleted if the resource was not found, inaccessible otherwise
	 */
	public static State determineState(ResourceId resourceId, LabelId reportingPeriodId, boolean checkWriteAccess, HttpServletRequest request)
	{
		ArgUtil.checkForNull(resourceId, "resourceId");
		// Every path that does not set another state ends as inaccessible.
		State state = PredefinedStates.INACCESSIBLE;
		
		// Reading the resource first separates deleted, locked and denied cases; only a readable
		// resource gets the access check.
		try 
		{
			// first pass - attempt to read the resource
			ResourceClient.getResource(resourceId, reportingPeriodId, request);
			
			// if no exceptions thrown, then the resource is readable by the current user
			// check for write access if required
			String access = "canRead";
			if (checkWriteAccess) {
				access = "canWrite";
			}
			
			if (ResourceClient.hasAccess(resourceId, access, request)) {
				state = PredefinedStates.NO_STATE;
			} else {
				state = PredefinedStates.INACCESSIBLE;
			}
					
		} catch (ResourceNotFoundException e) {
			
			// if the resource is deleted, we get ResourceNotFound
			state = PredefinedStates.DELETED;
					
		} catch (AccessDeniedException e) {
			
			// not allowed to view the object 
			state = PredefinedStates.INACCESSIBLE;
			
		} catch (ResourceLockedException e) {

			// the resource is locked
			state = PredefinedStates.INACCESSIBLE;
			
		} catch (LabelNotFoundException e) {

			// the reporting period label was not found
			state = PredefinedStates.INACCESSIBLE;

		} catch (OpenpagesSessionException e) {
			ErrorUtil.logError("Session Exception determining a diagram object's state.", e, ResourceAccessUtil.class.getSimpleName());
			state = PredefinedStates.INACCESSIBLE;
		} catch (OpenpagesServiceException  se) {
			
			// need to determine if object is deleted or locked - using getResourceSummary - the only call available
			// that allows access to the status information when locked/deleted
			state = PredefinedStates.INACCESSIBLE;
			// Called only to tell a deleted resource from other failures; if it succeeds the state
			// stays inaccessible and the result is ignored.
			try {
				ResourceClient.getSummary(resourceId, reportingPeriodId, request);
			} catch (ResourceNotFoundException re) {
				state = PredefinedStates.DELETED;
				
			} catch (Exception e) {
				// in all other cases - return inaccessible
				state = PredefinedStates.INACCESSIBLE;
			}
			// A deleted resource is an expected outcome and is not logged.
			if (state!=PredefinedStates.DELETED){
				ErrorUtil.logError("Service Exception determining a diagram object's state.", se, ResourceAccessUtil.class.getSimpleName());
			}
			
		}
		
		return state;
	}

}
