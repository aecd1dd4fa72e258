package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.Diagram;
import com.openpages.sdk.OpenpagesSession;

import java.util.Map;

/**
 * Supplies the report section name and the row processor for hierarchy diagrams.
 */
@SuppressWarnings("restriction")
final class HierarchyDiagramBuilder extends AbstractReportBasedDiagramModelBuilder {

	/**
	 * getDataSectionName returns this name, so it has to match the section's name in the report.
	 */
	public static final String REPORT_DATA_SECTION = "Entity Summary Data";

	/**
	 * Constructor.
	 * 
	 * @param parameterValues
	 *            Map<String, ?>
	 * @param dataSourceConfig
	 *            CognosDataSourceConfig
	 * @param session
	 *            OpenpagesSession
	 */
	HierarchyDiagramBuilder(Map<String, ?> parameterValues,
			CognosDataSourceConfig dataSourceConfig, OpenpagesSession session) {
		super(parameterValues, dataSourceConfig, session);
	}

	/**
	 * Get the diagram model creator.
	 * 
	 * @param session
	 *            OpenpagesSession
	 * @return ITableRowProcessor
	 */
	ITableRowProcessor<Diagram> getDiagramModelCreator(OpenpagesSession session) {
		// A new creator is made on each call so that one diagram's row state is not carried into
		// the next.
		return new HierarchyDiagramModelCreator(session);
	}

	/**
	 * Get the data section name.
	 * 
	 * @return String
	 */
	String getDataSectionName() {		
		return REPORT_DATA_SECTION;
	}
}
