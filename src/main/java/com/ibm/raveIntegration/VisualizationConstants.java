package com.ibm.raveIntegration;

public interface VisualizationConstants
{
	interface DiagramProperties
	{
		String CREATION_TIME = "creationTime";
		String READ_ONLY = "readOnly";
		/**
		 * Diagram properties hold text, so booleans are written as these strings.
		 */
		String VALUE_TRUE = "true";
		String VALUE_FALSE = "false";
	}
	
	interface RequestParam
	{
		/**
		 * The visualization id that is used to gather information necessary to query
		 * the visualization.
		 */
		String VISUALIZATION_ID = "viz";
		String OBJECT_ID = "oid";
	}

}
