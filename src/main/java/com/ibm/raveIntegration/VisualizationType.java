package com.ibm.raveIntegration;

import com.openpages.apps.service.util.ObjectPropertyUtil;
import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.application.repository.ObjectSW;
import com.openpages.sdk.repository.LabelId;
import com.openpages.sdk.repository.Property;
import com.openpages.sdk.repository.Resource;
import com.openpages.sdk.repository.ResourceId;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

/**
 * An enumeration used to make different versions of a 
 * visualization type builder and visualization report source. Since
 * the implementation of some of the enum constants needs
 * to vary, this helps provide the correct adapter object.
 * 
 */
enum VisualizationType {

	/**
	 * Keys are compared case-sensitively with the template type's enum value name.
	 */
	FLOW("FLOW") { 
		@Override
		IVisualizationBuilder getBuilder(
				Map<String, Object> parameterValues, 
				CognosDataSourceConfig dsConfig, OpenpagesSession session) {
			return new ProcessFlowDiagramBuilder(parameterValues, dsConfig, session);
		}

		@Override
		ResourceId getReportResourceId(
				ResourceId resourceId, LabelId reportingPeriodId, OpenpagesSession session) throws Exception {
			// The report runs against the primary parent; a null result makes the callers throw.
			Resource reportResource = 
				ObjectSW.getPrimaryParent(resourceId, reportingPeriodId, session);
			ResourceId reportResourceId = null;
			if (reportResource != null) {
				reportResourceId = reportResource.getResourceId();
			}
			return reportResourceId;
		}
	},
	
	DEFAULT("Default") { 
		@Override
		IVisualizationBuilder getBuilder(
				Map<String, Object> parameterValues, 
				CognosDataSourceConfig dsConfig, OpenpagesSession session) {
			return new HierarchyDiagramBuilder(parameterValues, dsConfig, session);
		}

		@Override
		ResourceId getReportResourceId(
				ResourceId resourceId, LabelId reportingPeriodId, OpenpagesSession session) throws Exception {
			// Non-flow types run the report against the requested resource itself.
			return resourceId;
		}
	},
	
	DETAIL("Detail") {
		@Override
		IVisualizationBuilder getBuilder(
				Map<String, Object> parameterValues, 
				CognosDataSourceConfig dsConfig, OpenpagesSession session) {
			return new DetailSummaryBuilder(parameterValues, dsConfig, session);
		}

		@Override
		ResourceId getReportResourceId(
				ResourceId resourceId, LabelId reportingPeriodId, OpenpagesSession session) throws Exception {
			return resourceId;
		}
	};
	
	private final String key;
	
	/**
	 * Returns an instance of a visualization type builder adapter.
	 * 
	 * @param parameterValues A map of values, each uniquely identified by a name (String).
	 * @param dsConfig This cognos ds configuration object; cannot be null.
	 * @param session The session context; cannot be null.
	 * @return An adapter instance implementation; cannot be null.
	 */
	abstract IVisualizationBuilder getBuilder(Map<String, Object> parameterValues, 
			CognosDataSourceConfig dsConfig, OpenpagesSession session);

	/**
	 * Returns the adjusted report resource id. This method may be required because 
	 * sometimes points to a different object than the initial resource id
	 * for which the report will be run.
	 * 
	 * @param resourceId The initial resource id for which to run a report.
	 * @param reportingPeriodId The report period context, if any.
	 * @param session The session context; cannot be null.
	 * @return The adjusted report resource id; may be null if an appropriate one
	 * cannot be found.
	 * @throws Exception 
	 */
	abstract ResourceId getReportResourceId(ResourceId resourceId, LabelId reportingPeriodId, 
			OpenpagesSession session) throws Exception;

	/**
	 * Construct.
	 * 
	 * @param key A key associated with the cognos template type.
	 */
	private VisualizationType(String key) {
		this.key = key;
	}

	/**
	 * Returns the key identifier for an enum constant.
	 */
	final String key() {
		return this.key;
	}

	/**
	 * Returns the enum constant associated with the specified key identifier
	 * key, or null if no associated value could be found.
	 */
	final static VisualizationType lookup(String key) {
		if (key == null) {
			return null;
		}
		// Linear scan with exact, case-sensitive match; an unknown key returns null.
		for (VisualizationType vizType : EnumSet.allOf(VisualizationType.class)) {
			if (key.equals(vizType.key())) {
				return vizType;
			}
		}
		return null;
	}
	
	/**
	 * Returns the enum constant associated with the specified Cognos
	 * VisualizationConfig_DataSource object, else the default type
	 * if no associated value could be found.
	 */
	final static VisualizationType lookup(Resource dsObject) {
		// Never returns null: a missing object, missing property or unknown type name all fall
		// back to DEFAULT.
		if (dsObject == null) {
			return DEFAULT;
		}
		
		Property templateType = 
			dsObject.getProperty("VizConfig_DataSource_Cognos", "Template Type");
		if (templateType == null) {
			return DEFAULT;
		}
		
		// The property value is cast to Integer; a value of another type throws instead of falling
		// back to DEFAULT.
		String templateTypeName = 
			ObjectPropertyUtil.findEnumValNameByValue((Integer)templateType.getValue(), 
				templateType.getPropertyType().getEnumType());
		
		VisualizationType vizType = lookup(templateTypeName);
		return vizType != null ? vizType : DEFAULT;
	}
}
