/*
 * Supplies the report-based builder with a FlowDiagramModelCreator as its row processor and names
 * the report data section that feeds it.
 */
package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.Diagram;
import com.openpages.sdk.OpenpagesSession;

import java.util.Map;

final class ProcessFlowDiagramBuilder extends AbstractReportBasedDiagramModelBuilder
{
	public static final String REPORT_DATA_SECTION = "Process Data";

	ProcessFlowDiagramBuilder(Map<String, ?> parameterValues, CognosDataSourceConfig dsConfig, OpenpagesSession session)
	{
		super(parameterValues, dsConfig, session);
	}

	@Override
	ITableRowProcessor<Diagram> getDiagramModelCreator(OpenpagesSession session)
	{
		// Each call returns a new creator bound to the given session.
		return new FlowDiagramModelCreator(session);
	}

	@Override
	String getDataSectionName()
	{
		return REPORT_DATA_SECTION;
	}

}
