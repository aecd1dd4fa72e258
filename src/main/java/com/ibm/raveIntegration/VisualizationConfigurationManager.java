/*
 * Validates the arguments, then hands the loading of a visualization configuration to Persistence.
 */
package com.ibm.raveIntegration;

import com.openpages.aurora.util.ArgUtil;
import com.openpages.sdk.OpenpagesSession;

public class VisualizationConfigurationManager
{
	public static VisualizationConfiguration retrieve(String vizName, OpenpagesSession opSession)
	{
		ArgUtil.checkForEmpty(vizName, "vizName");
		ArgUtil.checkForNull(opSession, "opSession");
		
		// Returns null if the repository read fails.
		return Persistence.retrieve(vizName, opSession);
	}
}
