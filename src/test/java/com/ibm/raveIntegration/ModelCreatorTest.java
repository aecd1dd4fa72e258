/*
 * Drives the flow, hierarchy and detail row processors the way a report would: column names first,
 * then each comma-separated row, then getResult. The assertions pin down how rows become a model:
 * a repeated id merges into one element that keeps its first label, and risks and controls get
 * running index names such as R1 and C1. Status text maps onto predefined states. Two more tests
 * cover status conversion alone and the rule that column names are set once and are never blank.
 */
package com.ibm.raveIntegration;

import static com.ibm.raveIntegration.DiagramJson.list;
import static com.ibm.raveIntegration.DiagramJson.map;
import static com.ibm.raveIntegration.DiagramJson.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ibm.rave.openpages.model.ContainerElement;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.Entity;
import com.ibm.rave.openpages.model.NamedElement;
import com.ibm.rave.openpages.model.entity.EntityDiagram;
import com.ibm.rave.openpages.model.flow.FlowDiagram;
import com.ibm.rave.openpages.model.states.PredefinedStates;
import com.openpages.sdk.OpenpagesSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The row processors that turn report rows into diagram models, and the column names they rest on.
 */
public class ModelCreatorTest {

	private static final OpenpagesSession SESSION = new OpenpagesSession(null, "tester");

	/**
	 * Fifteen columns: the element's own five, then five for its risk and five for its control,
	 * matching the fifteen cells of each flow row below.
	 */
	private static final String[] FLOW_COLUMNS = { "Type", "ID", "Name", "CrossTrack URL", "Tooltip", "Risk ID",
			"Risk Name", "Risk CrossTrack URL", "Risk Tooltip", "Risk Status", "Control ID", "Control Name",
			"Control CrossTrack URL", "Control Tooltip", "Control Status" };

	/**
	 * Ten columns; Parent ID ties each entity to the one above it, and the counts and statuses
	 * feed the summarized values in the entity's JSON.
	 */
	private static final String[] HIERARCHY_COLUMNS = { "Type", "ID", "Parent ID", "Name", "CrossTrack URL", "Tooltip",
			"Risk Count", "Risk Status", "Control Count", "Control Status" };

	/**
	 * Eleven columns: Type, then five for a risk and five for a control; no column names the
	 * entity itself.
	 */
	private static final String[] DETAIL_COLUMNS = { "Type", "Risk ID", "Risk Name", "Risk CrossTrack URL",
			"Risk Tooltip", "Risk Status", "Control ID", "Control Name", "Control CrossTrack URL", "Control Toolip",
			"Control Status" };

	@Test
	public void flowRowsLinkChildrenRisksAndControls() {
		// Row P becomes the process and gives the diagram its label; the two S rows with ID 2
		// merge into one child whose risk 10 gathers controls 20 and 21. Risk 10 is met first and
		// so is R1, and risk 11 is R2.
		FlowDiagram diagram = (FlowDiagram) run(new FlowDiagramModelCreator(SESSION), FLOW_COLUMNS,
				"P,1,Process,u,Tip,,,,,,,,,,",
				"S,2,Sub,u,Tip,10,Risk A,u,Tip,High,20,Control A,u,Tip,Effective",
				"S,2,Sub,u,Tip,10,Risk A,u,Tip,High,21,Control B,u,Tip,",
				"I,3,In,u,Tip,11,Risk B,u,Tip,Under Review,,,,,",
				"O,4,Out,u,Tip,10,Risk A,u,Tip,low,,,,,");
		assertEquals("1", diagram.getProcess().getId());
		assertEquals("Process", diagram.getLabel());

		List<Element> children = children(diagram.getProcess());
		assertEquals(Arrays.asList("2", "3", "4"), ids(children));
		Map<String, Object> risk = only(children.get(0));
		assertEquals("R1", risk.get("indexName"));
		List<Map<String, Object>> controls = list(risk, "controls");
		assertEquals(Arrays.asList("C1", "C2"), values(controls, "indexName"));
		assertEquals("EFFECTIVE", map(controls.get(0), "state").get("id"));
		// An empty Control Status cell gives UNKNOWN.
		assertEquals("UNKNOWN", map(controls.get(1), "state").get("id"));

		Map<String, Object> otherRisk = only(children.get(1));
		assertEquals("R2", otherRisk.get("indexName"));
		// A status outside the predefined ones gets an id of STATE_ plus the upper-cased text,
		// space kept, and a lower-cased label.
		assertEquals("STATE_UNDER REVIEW", map(otherRisk, "state").get("id"));
		assertEquals("under review", map(otherRisk, "state").get("label"));

		Map<String, Object> repeatedRisk = only(children.get(2));
		assertEquals("R1", repeatedRisk.get("indexName"));
		// Risk 10 turns up again under output 4 and keeps R1, but it takes this row's state:
		// lower-case low reaches LOW even though its first row said High.
		assertEquals("LOW", map(repeatedRisk, "state").get("id"));
	}

	@Test
	public void hierarchyRowsLinkEntitiesToTheirParents() {
		// Entity 1 has an empty Parent ID and becomes the root; the repeated ID 2 row adds no
		// second child and leaves the label Child, and entity 3 hangs under 2.
		EntityDiagram diagram = (EntityDiagram) run(new HierarchyDiagramModelCreator(SESSION), HIERARCHY_COLUMNS,
				"E,1,,Root,u,Tip,3,High,4,Effective",
				"E,2,1,Child,u,Tip,1,,2,Ineffective",
				"E,2,1,Child again,u,Tip,1,,2,Ineffective",
				"E,3,2,Grandchild,u,Tip,0,Very Low,0,Not Determined");
		Entity root = diagram.getRoot();
		assertEquals("1", root.getId());
		assertEquals("Root", diagram.getLabel());
		assertEquals(Arrays.asList("2"), ids(children(root)));
		ContainerElement child = (ContainerElement) children(root).get(0);
		assertEquals("Child", child.getLabel());
		assertEquals(Arrays.asList("3"), ids(children(child)));

		// The child's JSON carries the risk count 1 from its row; its empty Risk Status becomes
		// UNKNOWN, while Ineffective maps to INEFFECTIVE.
		Map<String, Object> json = child.toJSON();
		assertEquals(1, json.get("summarizedRiskCount"));
		assertEquals("UNKNOWN", map(json, "summarizedRiskState").get("id"));
		assertEquals("INEFFECTIVE", map(json, "summarizedControlState").get("id"));
	}

	@Test
	public void detailRowsGroupControlsUnderRisksAndAggregateOnTheEntity() {
		// Three rows pair risks 10 and 11 with controls. The row with risk ID 0 and name All adds
		// no risk; it carries the entity's summarized states, Very High and Not Determined.
		EntityDiagram diagram = (EntityDiagram) run(new DetailSummaryModelCreator(SESSION), DETAIL_COLUMNS,
				"E,10,Risk A,u,Tip,High,20,Control A,u,Tip,Effective",
				"E,10,Risk A,u,Tip,High,21,Control B,u,Tip,Ineffective",
				"E,11,Risk B,u,Tip,Medium,20,Control A,u,Tip,Effective",
				"E,0,All,,,Very High,0,All,,,Not Determined");
		Map<String, Object> root = diagram.getRoot().toJSON();
		List<Map<String, Object>> risks = list(root, "risks");
		assertEquals(Arrays.asList("10", "11"), values(risks, "id"));
		assertEquals(Arrays.asList("R1", "R2"), values(risks, "indexName"));
		assertEquals(Arrays.asList("C1", "C2"), values(list(risks.get(0), "controls"), "indexName"));
		// Control 20 is met again under risk 11 and keeps C1, so a control's index name follows
		// its id across risks.
		assertEquals(Arrays.asList("C1"), values(list(risks.get(1), "controls"), "indexName"));
		// VERY_HIGH has an underscore where the status text had a space, and Not Determined maps
		// to UNDETERMINED.
		assertEquals("VERY_HIGH", map(root, "summarizedRiskState").get("id"));
		assertEquals("UNDETERMINED", map(root, "summarizedControlState").get("id"));
	}

	@Test
	public void statusesBecomeTheirPredefinedStates() {
		FlowDiagramModelCreator creator = new FlowDiagramModelCreator(SESSION);
		// Null gives UNKNOWN, and upper, mixed and lower case spellings all reach the same
		// predefined states.
		assertSame(PredefinedStates.UNKNOWN, creator.convertStatusToState(null));
		assertSame(PredefinedStates.VERY_HIGH, creator.convertStatusToState("VERY HIGH"));
		assertSame(PredefinedStates.INACCESSIBLE, creator.convertStatusToState("Inaccessible"));
		assertSame(PredefinedStates.DELETED, creator.convertStatusToState("deleted"));
	}

	@Test
	public void columnNamesAreSetOnceAndNeverBlank() {
		FlowDiagramModelCreator creator = new FlowDiagramModelCreator(SESSION);
		creator.setColumnNames(FLOW_COLUMNS);
		try {
			creator.setColumnNames(FLOW_COLUMNS);
			fail("column names set twice");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// A fresh creator is needed here, since the first already holds its column names and
			// would be refused for that reason alone.
			new FlowDiagramModelCreator(SESSION).setColumnNames(new String[] { "Type", " " });
			fail("a blank column name");
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Column names must be set before any row. Splitting with limit -1 keeps trailing empty
	 * strings, so "P,1,Process,u,Tip,,,,,,,,,," gives 15 cells, one per flow column, not 5.
	 */
	private static Diagram run(AbstractProcessDiagramModelCreator creator, String[] columns, String... rows) {
		creator.setColumnNames(columns);
		for (String row : rows) {
			creator.processRow(row.split(",", -1));
		}
		return creator.getResult();
	}

	private static List<Element> children(ContainerElement container) {
		return container.getAllCollections().get(ContainerElement.CHILDREN);
	}

	private static List<String> ids(List<Element> elements) {
		List<String> ids = new ArrayList<String>();
		for (Element element : elements) {
			ids.add(element.getId());
		}
		return ids;
	}

	/** The JSON of the one risk of the element. */
	private static Map<String, Object> only(Element element) {
		// Asserts exactly one risk before taking it, so an element that gathered a second risk
		// fails here rather than yielding an arbitrary one.
		assertEquals(1, ((ContainerElement) element).getRisks().size());
		return ((NamedElement) ((ContainerElement) element).getRisks().iterator().next()).toJSON();
	}
}
