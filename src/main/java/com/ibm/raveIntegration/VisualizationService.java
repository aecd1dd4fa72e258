package com.ibm.raveIntegration;

import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.rave.openpages.model.ContainerElement;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.Entity;
import com.ibm.rave.openpages.model.NamedElement;
import com.ibm.rave.openpages.model.entity.EntityDiagram;
import com.ibm.rave.openpages.model.flow.FlowDiagram;
import com.ibm.rave.openpages.model.flow.OPProcess;
import com.ibm.rave.openpages.model.merge.ModelMerger;
import com.ibm.rave.openpages.model.nativeImpl.JSONUtility;
import com.ibm.rave.openpages.model.states.PredefinedStates;
import com.ibm.rave.openpages.model.states.State;
import com.ibm.raveIntegration.controller.VizDiagramGet;
import com.openpages.apps.common.resource.ResourceClient;
import com.openpages.apps.common.util.HttpContext;
import com.openpages.aurora.common.logging.LoggerFactory;
import com.openpages.aurora.util.ArgUtil;
import com.openpages.aurora.util.StringUtil;
import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.application.repository.ObjectSW;
import com.openpages.sdk.repository.LabelId;
import com.openpages.sdk.repository.Resource;
import com.openpages.sdk.repository.ResourceId;
import com.openpages.sdk.repository.ResourceSummary;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * This class contains the main processing logic in order to
 * build a new visualization. At a high level, the operation 
 * consists of building on-the-fly a new visualization that 
 * can be rendered by RAVE. Reports in Cognos are mainly 
 * used as a datasource. The on-the-fly visualization is 
 * then merged (if necessary) with a diagram that has been 
 * saved in the system.
 */
public class VisualizationService {

	/** JSON parser used for de-serialization. */
	private final static JsonParser JSON_PARSER = 
		JsonParser.DEFAULT_STRICT;
	/** A common logger used for tracing and message logging. */
	private static final Log logger = LoggerFactory.getLogger();

	/**
	 * This method is the main entry point into standard on-the-fly diagram assembly.
	 * 
	 * @param vizName The name of the visualization template configuration object; cannot be null or empty.
	 * @param resourceId The id of the resource to be the root node of the newly created visualization; cannot be null.
	 * @param reportingPeriodId The id of the reporting period context; may be null for no context.
	 * @param request The http request; cannot be null.
	 * @return The serialized diagram.
	 * @throws Exception 
	 */
	public static String execute(String vizName, ResourceId resourceId, 
			LabelId reportingPeriodId, HttpServletRequest request) throws Exception {

		// Assemble the diagram object through various steps. (It may not be saved!)
		Diagram diagram;
		// Any failure during assembly is rethrown under one message with the original kept as the
		// cause. This includes the argument checks and the configuration lookup.
		try {
			diagram = assembleDiagram(vizName, resourceId, reportingPeriodId, request);
		} catch (Exception e) {
			throw new Exception("Failed to build the diagram.", e);
		}

		String jsonString;
		try {
			// Serialization runs only after assembly succeeded, so its failures carry their own
			// message.
			jsonString = JSONUtility.serialize(diagram.toJSON()) ;
		}
		catch (Exception e) {
			throw new Exception("A problem occurred serializing the diagram for transmission to the client.", e);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Diagram has been successfully created and serialized.");
		}

		return jsonString;
	}

	/**
	 * Runs the report for the id chosen by the visualization type and merges a saved flow diagram
	 * if one exists. It then refreshes inaccessible entity objects and sets the readOnly and
	 * creationTime properties.
	 */
	public static Diagram assembleDiagram(String vizName, ResourceId resourceId, 
			LabelId reportingPeriodId, HttpServletRequest request) throws Exception {	

		// The session is read before the checks, so a request without a session fails in
		// checkForNull below.
		OpenpagesSession session = HttpContext.getOpenpagesSession(request);
		
		ArgUtil.checkForEmpty(vizName, "vizName");
		ArgUtil.checkForNull(resourceId, "resourceId");
		ArgUtil.checkForNull(session, "session");

		// Get the template that corresponds to the visualization configuration name that was passed as a parameter to the servlet.
		VisualizationConfiguration vizConfig = VisualizationConfigurationManager.retrieve(vizName, session);

		if (vizConfig == null) {
			throw new IllegalStateException("Cannot retrieve configuration for visualization: " + vizName);
		}

		// Taken before the report runs, so the creation time marks the start of assembly, not its
		// end.
		long createdDate = new Date().getTime();
		VisualizationType diagramType = vizConfig.getVisualizationType();
		// For FLOW this is the primary parent of the resource; for other types it is the resource
		// itself. Null means no parent was found.
		ResourceId reportResourceId = 
			diagramType.getReportResourceId(resourceId, reportingPeriodId, session);

		if (reportResourceId == null) {
			throw new IllegalStateException("Could not obtain the root object id from the specified paremeters.");
		}

		// Build a new diagram object of type flow or hierarchy.
		Diagram reportDiagram = buildDiagramFromReport(
				vizName, vizConfig, reportResourceId, reportingPeriodId, session);

		// Set the ID of the diagram.
		reportDiagram.setID(resourceId.toString());
		// The diagram keeps the requested resource id even when the report ran against its parent.
		// The saved-diagram lookup below uses the same id string.
		reportDiagram.setProperty("vizName", vizName, true);
		Diagram diagram = null;

		// Every non-FLOW type is cast to EntityDiagram below, so its builder must produce an
		// EntityDiagram or a ClassCastException follows.
		if (diagramType == VisualizationType.FLOW) {

			// If a flow diagram is was built, attempt to merge it with a saved diagram, if it exists.
			String savedDiagramJson = VizDiagramGet.execute(
					resourceId.toString(), request);

			// A null or empty response means nothing was saved, and the fresh report diagram is
			// used as is.
			if(StringUtil.isEmpty(savedDiagramJson)) {
				System.out.println("No saved flow diagram was found.");
				diagram = reportDiagram;
			} else {

				// Deserialize the saved diagram.
				FlowDiagram savedDiagram = null;
				try {
					// The saved JSON must describe a FlowDiagram; any other element type fails the
					// cast and is reported as a de-serialization problem.
					savedDiagram = (FlowDiagram)ElementFactory.elementFromJSONString(savedDiagramJson);
				} catch (Exception e) {
					throw new Exception("A problem occurred de-serializing the saved diagram.", e);
				}

				// Merge new content from the report with the existing saved diagram.
				ModelMerger.merge(savedDiagram, (FlowDiagram)reportDiagram);
				
				// Replace with the updated diagram.
				updateMissingObjects(savedDiagram, reportingPeriodId, request);
				// The saved diagram, not the report diagram, is returned, so report content
				// reaches the client only through the merge above.
				diagram = savedDiagram;
			}

			/*
			 * The process diagram label and description will always be driven
			 * by metadata in the source object which is the latest value.
			 */
			Resource processDiagram = 
				ObjectSW.getMinimalObject(resourceId, reportingPeriodId, session);
			// Label and description come from the resource on every request, overriding both the
			// saved and the report values.
			diagram.setLabel(processDiagram.getName(false));
			diagram.setDescription(processDiagram.getDescription());
		} else {
			// Update the state of inaccessible objects in the entity hierarchy.
			updateInaccessibleEntityObjects((EntityDiagram)reportDiagram, reportingPeriodId, request);
			diagram = reportDiagram;
		}
		
		// Runs after the diagram is chosen, so readOnly is set on the object actually returned.
		setDiagramViewMode(diagram, resourceId, reportResourceId, reportingPeriodId, request);

		// Epoch milliseconds written as decimal text.
		diagram.setProperty("creationTime", String.valueOf(createdDate), true);
		return diagram;
	}

	/**
	 * Runs the configured Cognos report and builds a diagram from its output.
	 */
	private static Diagram buildDiagramFromReport(
			String vizName, VisualizationConfiguration vizConfig,
			ResourceId resourceId, LabelId reportingPeriodId, OpenpagesSession session) throws Exception {

		Diagram diagram = null;
		// Every failure in this block, including the explicit checks, is rethrown once more under
		// a generic message with the original as cause.
		try {
			IDataSourceConfig dsConfig = vizConfig.getDataSourceConfig();

			if (dsConfig == null) {
				throw new IllegalStateException("Data source configuration is missing from visualization configuration: " + vizName);
			}
			// For now we expect the Cognos data source config.
			if (!(dsConfig instanceof CognosDataSourceConfig)) {
				throw new IllegalStateException("Only the CognosDataSourceConfig is currently supported.");
			}

			CognosDataSourceConfig cognosDSConfig =	(CognosDataSourceConfig)dsConfig;

			// Get an instance the report runner, and call the report.
			String reportOutput = CognosReportRunner.execute(cognosDSConfig, resourceId, reportingPeriodId, session);

			if (StringUtil.isEmpty(reportOutput)) {
				throw new Exception("No output was returned from the report. Please check that the following report exists, and returns tabular output for resource with id: " + resourceId.toString() + ". " +
						"Report: " + cognosDSConfig.getSourceReport(), null);
			}

			// De-serialize the output to a map.
			ObjectMap cognosJson = JSON_PARSER.parse(reportOutput, ObjectMap.class);

			if (cognosJson == null) {
				throw new Exception("Failed to parse the output from the report.");
			}

			// A parameter map to be passed as a parameter. 
			Map<String, Object> params = new HashMap<String, Object>(2);
			// Builders read the parsed report under "data" and the configuration name under
			// "vizName".
			params.put("data", cognosJson);
			params.put("vizName", vizName);

			VisualizationType diagramType = vizConfig.getVisualizationType();
			// The builder follows the type: FLOW gives ProcessFlowDiagramBuilder, DEFAULT
			// HierarchyDiagramBuilder, DETAIL DetailSummaryBuilder.
			IVisualizationBuilder diagramBuilder = diagramType.getBuilder(params, cognosDSConfig, session);

			// Build a new diagram object of type flow or hierarchy.
			diagram = diagramBuilder.process();

		} catch (Exception e) {
			throw new Exception("Failed to build the diagram from the report.", e);
		}

		return diagram;
	}

	/**
	 * @param diagram          The diagram whose view mode is set.
	 * @param resourceId       The id of the resource.
	 * @param reportResourceId The id of the resource the report was run for.
	 * @param reportPeriodId   The reporting context, if any.
	 * @param request          The request.
	 * @throws Exception 
	 */
	private static void setDiagramViewMode(Diagram diagram, ResourceId resourceId, 
			ResourceId reportResourceId, LabelId reportPeriodId,
			HttpServletRequest request) throws Exception {

		/*
		 * Default is read-write but the mode (read-write/read-only) is controlled by object state and
		 * reporting context. If no state or inaccessible then read-only.
		 */
		diagram.setProperty("readOnly", "false", true);
		// Checks stop once read-only is decided, in this order: reporting period, lock, resource
		// state, then report resource state.
		boolean viewReadOnly = false;
		State state = null;	

		if (reportPeriodId != null) {
			// Viewing in some reporting period context is read only.
			viewReadOnly = true;
		}
		if (!viewReadOnly && resourceId != null) {

			// A locked resource is read-only without any state lookup.
			ResourceSummary rs = ResourceClient.getSummary(resourceId,reportPeriodId,request);
			if (rs.getIsLocked()) {
				viewReadOnly = true;
			} else {

				state = ResourceAccessUtil.determineState(resourceId,reportPeriodId,true,request);
				// Only these three states make the view read-only; any other state keeps it
				// editable.
				viewReadOnly = (state == PredefinedStates.INACCESSIBLE ||
						state == PredefinedStates.DELETED ||
						state == PredefinedStates.UNDETERMINED );
			}
		}
		if (!viewReadOnly && reportResourceId != null) {

			// Only get state for report context if not already read only.
			state = ResourceAccessUtil.determineState(reportResourceId, reportPeriodId, false, request);
			// For FLOW this is the parent the report ran against, so a parent in one of these
			// states makes the diagram read-only even when the resource itself is editable.
			viewReadOnly = (state == PredefinedStates.INACCESSIBLE ||
					state == PredefinedStates.DELETED ||
					state == PredefinedStates.UNDETERMINED );
		}
		if (viewReadOnly) {
			// The flag was set to "false" above, so it can only change to "true" here, never back.
			diagram.setProperty("readOnly", "true", true);
		}
	}

	private static void updateMissingObjects(FlowDiagram diagram, LabelId pReportPeriodId, HttpServletRequest request) {

		OPProcess process = diagram.getProcess();
		// A diagram without a process is left unchanged.
		if (process == null) {
			return;
		}

		updateMissingObjects(process, pReportPeriodId, request);
	}

	private static void updateInaccessibleEntityObjects(EntityDiagram pDiagram,LabelId pReportPeriodId, HttpServletRequest pReq) {

		Entity entity = pDiagram.getRoot();
		// A diagram without a root entity is left unchanged.
		if (entity == null) {
			return;
		}

		updateMissingObjects(entity, pReportPeriodId, pReq);
	}

	@SuppressWarnings("unchecked")
	private static void updateMissingObjects(ContainerElement container,LabelId pReportPeriodId,HttpServletRequest pReq) {

		// Walks nested containers depth-first and overwrites element states with a fresh access
		// check.
		Map<Integer,List<Element>> collections = container.getAllCollections();
		Set<Map.Entry<Integer,List<Element>>> enteries = collections.entrySet();

		String INACCESSIBLE_LABEL = "No access";
		String INACCESSIBLE_DESCRIPTION = "You do not have the required privileges to view this object.";

		for (Map.Entry<Integer,List<Element>> entry : enteries) {
			Integer key = entry.getKey();
			// Processing stops at the first collection other than 10001 and 10003.
			if (key.intValue() != 10001 &&
					key.intValue() != 10003) {
				break;
			}
			List<Element> collection = entry.getValue();
			for (Element element : collection) {
				if (element instanceof ContainerElement) {
					ContainerElement ce = (ContainerElement)element;
					// Children are visited before the element's own check, so nested elements are
					// refreshed even when their parent is skipped.
					updateMissingObjects(ce, pReportPeriodId, pReq);
				}
				State state = element.getState();
				// Under an Entity every element is re-checked; elsewhere only elements already
				// INACCESSIBLE or DELETED are.
				if (state != PredefinedStates.INACCESSIBLE && state != PredefinedStates.DELETED &&
						!(container instanceof Entity) ) {
					continue;
				}

				// One state lookup per checked element, so cost grows with the number of elements.
				State actualState = ResourceAccessUtil.determineState(element.getId(), pReportPeriodId, pReq);
				// Keep the deleted state when the object no longer has a state.
				if( state == PredefinedStates.DELETED && actualState == PredefinedStates.NO_STATE) {
					actualState = PredefinedStates.DELETED;
				}
				// Only named elements get the placeholder label and description; the state below
				// is set on every checked element.
				if (actualState == PredefinedStates.INACCESSIBLE) {
					if (element instanceof NamedElement) {
						NamedElement namedElement = (NamedElement)element;
						namedElement.setLabel(INACCESSIBLE_LABEL);
						namedElement.setDescription(INACCESSIBLE_DESCRIPTION);
					}
				}
				element.setState(actualState);
			}
		}
	}

	/**
	 * Same steps as execute, but assembly goes through assembleEntityDetail.
	 */
	public static String executeEntityDetail(String vizName, ResourceId resourceId, 
			LabelId reportingPeriodId, HttpServletRequest request) throws Exception {	

		// Assemble the diagram object through various steps. (It may not be saved!)
		Diagram diagram;
		try {
			diagram = assembleEntityDetail(vizName, resourceId, reportingPeriodId, request);
		} catch (Exception e) {
			throw new Exception("Failed to build the diagram.", e);
		}

		//serialize the diagram
		String jsonString;
		try {
			jsonString = JSONUtility.serialize(diagram.toJSON()) ;
		}
		catch (Exception e) {
			throw new Exception("A problem occurred serializing the diagram for transmission to the client.", e);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Entity Detail Diagram has been properly assembled and serialized.");
		}

		return jsonString;
	}

	/**
	 * Builds the Entity Detail Diagram; parallels the assembleDiagram method.
	 **/
	private static Diagram assembleEntityDetail(String pVizConfigName, ResourceId pResourceId, 
			LabelId pReportingPeriodId, HttpServletRequest request) throws Exception {	
		
		OpenpagesSession session = HttpContext.getOpenpagesSession(request);
		
		ArgUtil.checkForEmpty(pVizConfigName, "vizName");
		ArgUtil.checkForNull(pResourceId, "resourceId");
		ArgUtil.checkForNull(session, "session");

		// Get the template that corresponds to the visualization configuration name that was passed as a parameter to the servlet.
		VisualizationConfiguration vizConfig = VisualizationConfigurationManager.retrieve(pVizConfigName, session);

		if (vizConfig == null) {
			throw new IllegalStateException("Cannot retrieve configuration for visualization: " + pVizConfigName);
		}

		VisualizationType diagramtype = vizConfig.getVisualizationType();
		ResourceId reportResourceId = diagramtype.getReportResourceId(pResourceId, pReportingPeriodId, session);

		if (reportResourceId == null) {
			throw new IllegalStateException("Could not obtain the root object id from the specified paremeters.");
		}

		// Build a new diagram object of type flow or hierarchy.
		Diagram reportDiagram = buildDiagramFromReport(pVizConfigName, vizConfig, reportResourceId, 
				pReportingPeriodId, session);

		// Set the ID of the diagram.
		reportDiagram.setID(pResourceId.toString());
		reportDiagram.setProperty("vizName", pVizConfigName, true);
		Diagram diagram = null;

		if (diagramtype == VisualizationType.FLOW) {

			// If a flow diagram is was built, attempt to merge it with a saved diagram, if it exists.
			String savedDiagramJson = VizDiagramGet.execute(pResourceId.toString(), request);

			if(StringUtil.isEmpty(savedDiagramJson)) {
				System.out.println("No saved flow diagram was found.");
				diagram = reportDiagram;
			} else {
				FlowDiagram savedDiagram = null;

				// Deserialize the saved diagram.
				try {
					savedDiagram = (FlowDiagram)ElementFactory.elementFromJSONString(savedDiagramJson);
				} catch (Exception e) {
					throw new Exception("A problem occurred de-serializing the saved diagram.", e);
				}

				// Merge new content from the report with the existing saved diagram.
				ModelMerger.merge(savedDiagram, (FlowDiagram)reportDiagram);

				// Replace with the updated diagram.
				updateMissingObjects(savedDiagram, pReportingPeriodId, request);
				diagram = savedDiagram;
			}

			/*
			 * The process diagram label and description will always be driven
			 * by metadata in the source object which is the latest value.
			 */
			Resource processDiagram = 
				ObjectSW.getMinimalObject(pResourceId, pReportingPeriodId, session);
			diagram.setLabel(processDiagram.getName(false));
			diagram.setDescription(processDiagram.getDescription());
		} else {
			// Unlike assembleDiagram, non-FLOW diagrams are not cast to EntityDiagram and skip the
			// inaccessible-object refresh.
			diagram = reportDiagram;
		}

		// Set the state and lock flag. 
		setDiagramViewMode(diagram, pResourceId, reportResourceId, pReportingPeriodId, request);

		// No creationTime property is set on this path.
		return diagram;
	}
}
