/*
 * Runs a Cognos report through the report data service and returns its JSON output as a string, or
 * null after logging when anything fails. execute picks the server URL from environment properties
 * and gets a cached service port for the session and user. executeReport then builds a request
 * with one filter per configured data section and two prompts, one for the object and one for the
 * reporting period. It submits the request and polls through waitForOutput until the session stops
 * working. The server URL is held in a static field that every execute call overwrites.
 */
package com.ibm.raveIntegration;

import com.cognos.developer.schemas.bibus._3.ReportDataServicePort;
import com.cognos.developer.schemas.rds.types._2.CCSAuthenticationFault;
import com.cognos.developer.schemas.rds.types._2.CCSGeneralFault;
import com.cognos.developer.schemas.rds.types._2.CCSPromptFault;
import com.cognos.developer.schemas.rds.types._2.Filter;
import com.cognos.developer.schemas.rds.types._2.GetOutputRequest;
import com.cognos.developer.schemas.rds.types._2.GetOutputResponse;
import com.cognos.developer.schemas.rds.types._2.GetReportDataRequest;
import com.cognos.developer.schemas.rds.types._2.PValueArrayItem;
import com.cognos.developer.schemas.rds.types._2.PromptValue;
import com.cognos.developer.schemas.rds.types._2.SessionTypeStatus;
import com.cognos.developer.schemas.rds.types._2.SimplePValue;
import com.cognos.developer.schemas.rds.types._2.SourceTypeEnum;
import com.ibm.www.xmlns.prod.cognos.layoutData._200904.FilterTypeEnum;
import com.openpages.aurora.cognos.MashupServiceCache;
import com.openpages.aurora.cognos.MashupServiceComputationHelper;
import com.openpages.aurora.common.AuroraEnv;
import com.openpages.aurora.service.security.AuroraAccessToken;
import com.openpages.aurora.util.StringUtil;
import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.application.util.IdConverter;
import com.openpages.sdk.common.ObjectId;
import com.openpages.sdk.common.OpenpagesContext;
import com.openpages.sdk.repository.LabelId;
import com.openpages.sdk.repository.ResourceId;
import com.openpages.sdk.repository.computation.ComputationException;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.axis.AxisFault;

class CognosReportRunner extends MashupServiceComputationHelper 
{
		
	/**
	 * Reassigned at the start of each execute call before it is used, and shared by every caller
	 * of the class.
	 */
	private static String COGNOS_SERVER_URL;
	
	public static String execute(CognosDataSourceConfig vizDataSourceConfig, ResourceId reportResourceId, LabelId reportingPeriodId, OpenpagesSession opSession) {
		
		// Called before OpenpagesContext is read, so the token and user name are taken after this
		// session's parameters are applied.
		opSession.setContextParameters();
		
		AuroraAccessToken token = OpenpagesContext.getContext().getToken();
		String username = token.getName();
		String opSessionId = String.valueOf(opSession.getTokenId());

		// Cloud deployments read cognos.internal.server. Otherwise cognos.computation.server is
		// tried first, and cognos.server is used when that value fails StringUtil.isGood.
		if (AuroraEnv.isCloud()) {
			COGNOS_SERVER_URL = AuroraEnv.getProperty("cognos.internal.server"); //for SaaS
		}
		else {
			COGNOS_SERVER_URL = AuroraEnv.getProperty("cognos.computation.server"); //for on-prem
			if(!StringUtil.isGood(COGNOS_SERVER_URL)){
				COGNOS_SERVER_URL = AuroraEnv.getProperty("cognos.server");
			}
		}
		
		String reportOutput = "";
		
		try {
			// The port is looked up by session ID, server URL, the fixed realm name and user name.
			ReportDataServicePort mashupService = MashupServiceCache.getMashupService(opSessionId, COGNOS_SERVER_URL, "OpenPagesSecurityRealm", username);
			reportOutput = executeReport(vizDataSourceConfig, reportResourceId, reportingPeriodId, mashupService);
			
			// An empty output string counts as a failure and goes to the same catch, so callers
			// get null rather than empty text.
			if (StringUtil.isEmpty(reportOutput)) {
				final String err = "Error, Cognos report did not return data. \n" + vizDataSourceConfig.toString();
				throw new IllegalStateException(err);
			}
			
			return reportOutput;
			
		} catch (Exception e) {
			// Every exception is logged and swallowed here, including the ComputationException
			// that executeReport builds from a service fault.
			ErrorUtil.logError("Failed to run Cognos report.", e, "CognosReportRunner");
		}
		
		return null;
	}

	/**
	 * Builds and submits a JSON-format request and returns the formatted output once the service
	 * has finished. Each of the three service fault types is rewrapped in a ComputationException
	 * with its own code.
	 */
	private static String executeReport(CognosDataSourceConfig vizDataSourceConfig, ObjectId objectId, LabelId reportingPeriodId, ReportDataServicePort mashupService)
			throws AxisFault, ComputationException, Exception {
		String result = null;

		try {
			GetReportDataRequest request = new GetReportDataRequest();
			request.setFormat("JSON");
			final String sourceReport = vizDataSourceConfig.getSourceReport();
			
			if(StringUtil.isEmpty(sourceReport)){throw new Exception("A source report must be specified.");}
			// set source ID to search path.
			request.setSourceID(vizDataSourceConfig.getSourceReport());
			request.setSourceType(SourceTypeEnum.searchPath);

			final List<String> sections = vizDataSourceConfig.getDataSections();
			
			if (sections == null || sections.isEmpty()) {
				throw new IllegalStateException("Configuration is missing Data Sections");
			}

			final String[] sectionNames = sections.toArray(new String[sections.size()]);

			// Each configured section becomes an OBJECT_ID filter whose value is the section name.
			// For sections [A, B] the request carries two filters in that order.
			Filter[] filters = new Filter[sectionNames.length];
			for (int i = 0; i < sectionNames.length; i++){
				Filter filter = new Filter();
				filter.setFilterType(FilterTypeEnum.OBJECT_ID);
				filter.setFilterValue(sectionNames[i]);
				filters[i] = filter;
			}

			request.setFilters(filters);

			final PromptValue[] promptValues = assembleReportPrompts(objectId, reportingPeriodId);
			request.setPromptValues(promptValues);

			GetOutputResponse response = mashupService.getReportData(request);
			// The first response may still be working, and the formatted output is read only from
			// the response returned after polling ends.
			response = waitForOutput(response, mashupService);
			result = response.getOutput().getFormatOutput();
			return result;

		} catch (CCSGeneralFault fault) {
			throw new ComputationException(-12013, faultToException(fault));
		} catch (CCSPromptFault fault) {
			throw new ComputationException(-12015, faultToException(fault));
		} catch (CCSAuthenticationFault fault) {
			throw new ComputationException(-12014, faultToException(fault));
		}
	}

	/**
	 * Always returns two prompts: objectId with the object's ID string, and pReportingPeriod with
	 * the reporting period's ID string.
	 */
	private static PromptValue[] assembleReportPrompts(ObjectId objectId, LabelId reportingPeriodId) {
		final String PROMPT_OBJECT_ID = "objectId"; // Cognos report prompt for Object Id  
		final String PROMPT_REPORTING_PERIOD_ID = "pReportingPeriod"; //Cognos report prompt for reporting Period Id
		PromptValue[] promptValues = new PromptValue[2];

		PromptValue objectIdPrompt = new PromptValue(PROMPT_OBJECT_ID, getPromptAnswerValues(IdConverter.toString(objectId)));
		promptValues[0] = objectIdPrompt;

		// With a null reporting period the prompt answer is the literal -1 instead of an ID.
		String repPeriodId = "-1";
		if (reportingPeriodId != null) {
			repPeriodId = IdConverter.toString(reportingPeriodId);
		}
		PromptValue rpIdPrompt = new PromptValue(PROMPT_REPORTING_PERIOD_ID, getPromptAnswerValues(repPeriodId));
		promptValues[1] = rpIdPrompt;

		return promptValues;
	}

	/**
	 * Wraps one value as a one-element answer array whose use and display values are both the
	 * given string, with inclusive set to false.
	 */
	private static PValueArrayItem[] getPromptAnswerValues(final String value) {
		PValueArrayItem[] promptValues = new PValueArrayItem[1];
		final SimplePValue promptAnswerSimpleValue = new SimplePValue();
		promptAnswerSimpleValue.setUseValue(value);
		promptAnswerSimpleValue.setDisplayValue(value);
		promptAnswerSimpleValue.setInclusive(false);

		PValueArrayItem item = new PValueArrayItem();
		item.setSimplePValue(promptAnswerSimpleValue);
		promptValues[0] = item;

		return promptValues;
	}

	private static GetOutputResponse waitForOutput(GetOutputResponse resp, ReportDataServicePort mashupService) throws RemoteException, CCSAuthenticationFault, CCSPromptFault, CCSGeneralFault {
		// Sends a new output request for the same session each time the status is working, with no
		// pause between calls. Returns the first response whose status is anything else.
		while (resp.getSession().getStatus() == SessionTypeStatus.working) {
			GetOutputRequest waitReq = new GetOutputRequest(resp.getSession(), null);
			resp = mashupService.getOutput(waitReq);
		}

		return resp;
	}
}
