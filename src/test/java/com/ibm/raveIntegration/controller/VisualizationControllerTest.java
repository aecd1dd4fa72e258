/*
 * Starts the host on a free port before each test and stops it after, then drives
 * VisualizationController over HTTP on the sample repository and report files. Diagrams are
 * fetched as JSON maps with get, which insists on 200, and are posted back with send. The tests
 * cover building flow, hierarchy and detail diagrams, saving and refusing a stale save, merging a
 * saved flow diagram with a changed report, read-only flags and the status codes of failures.
 */
package com.ibm.raveIntegration.controller;

import static com.ibm.raveIntegration.DiagramJson.list;
import static com.ibm.raveIntegration.DiagramJson.map;
import static com.ibm.raveIntegration.DiagramJson.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.openpages.host.OpenPagesHost;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of VisualizationController over HTTP, as the stand-in host serves it on the sample data.
 */
public class VisualizationControllerTest {

	private static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * Object 2100 shown with the ProcessFlow configuration; its diagram's process is 2000, whose
	 * report file the merge test rewrites.
	 */
	private static final String FLOW = "ravemodel/2100?vizConfigName=ProcessFlow";

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	private Server server;
	private String base;

	@Before
	public void startHost() throws Exception {
		// Port 0 lets the server pick a free port, which is read back from its first connector to
		// build the base URL.
		server = OpenPagesHost.start(0);
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/visualizations/";
	}

	@After
	public void stopHost() throws Exception {
		server.stop();
	}

	@Test
	public void flowDiagramIsBuiltFromTheProcessReport() throws Exception {
		Map<String, Object> diagram = get(FLOW);
		assertEquals("Order to Cash Diagram", diagram.get("label"));
		assertEquals("The flow of Order to Cash", diagram.get("description"));
		// readOnly and the other properties come back as strings, not booleans.
		assertEquals("false", map(diagram, "properties").get("readOnly"));
		assertNotNull(map(diagram, "properties").get("creationTime"));

		Map<String, Object> process = map(diagram, "process");
		assertEquals("2000", process.get("id"));
		List<Map<String, Object>> children = list(process, "children");
		assertEquals(Arrays.asList("2201", "2202", "2301", "2401"), values(children, "id"));
		Map<String, Object> risk = list(children.get(0), "risks").get(0);
		assertEquals("R1", risk.get("indexName"));
		assertEquals("HIGH", map(risk, "state").get("id"));
		List<Map<String, Object>> controls = list(risk, "controls");
		assertEquals(Arrays.asList("C1", "C2"), values(controls, "indexName"));
		assertEquals("INEFFECTIVE", map(controls.get(1), "state").get("id"));
		// The third child's risk is also R1, so index names run across the whole diagram and not
		// per child.
		assertEquals("R1", list(children.get(2), "risks").get(0).get("indexName"));
	}

	@Test
	public void savedDiagramIsRefusedOnceStale() throws Exception {
		// The same diagram text is posted twice: the first save answers 200 with the id 2100 as
		// its body, and the second, now stale, gets 409.
		String diagram = JSON.writeValueAsString(get(FLOW));
		HttpURLConnection saved = send("POST", "ravemodel/2100", diagram);
		assertEquals(200, saved.getResponseCode());
		// The \A delimiter makes the Scanner return the whole body as one token.
		assertEquals("2100", new Scanner(saved.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		assertEquals(409, send("POST", "ravemodel/2100", diagram).getResponseCode());
	}

	@Test
	public void flowDiagramAfterSaveIsMergedWithTheChangedReport() throws Exception {
		Map<String, Object> diagram = get(FLOW);
		// The first child is coloured red so the merge below can show that saved properties are
		// kept.
		map(list(map(diagram, "process"), "children").get(0), "properties").put("color", "red");
		assertEquals(200, send("POST", "ravemodel/2100", JSON.writeValueAsString(diagram)).getResponseCode());

		// The report changes: subprocess 2202 is renamed and output 2401 is gone.
		ObjectNode report = (ObjectNode) JSON.readTree(new File("stubs/data/reports/Process_Flow_Report/2000.json"));
		// The last row, output 2401, is dropped, and the fourth row's third cell, the Name column,
		// is renamed.
		ArrayNode rows = (ArrayNode) report.at("/filterResultSet/filterResult/0/reportElement/0/lst/group/row");
		rows.remove(rows.size() - 1);
		((ObjectNode) rows.get(3).at("/cell/2/item/0/txt")).put("val", "Ship and Track Goods");
		File reports = temporaryFolder.newFolder();
		new File(reports, "Process_Flow_Report").mkdir();
		JSON.writeValue(new File(reports, "Process_Flow_Report/2000.json"), report);

		// cognos.server points at the temporary folder so the next fetch reads the changed report,
		// and it is restored in finally so later tests see the sample reports.
		String sampleReports = System.getProperty("cognos.server");
		System.setProperty("cognos.server", reports.getPath());
		try {
			List<Map<String, Object>> children = list(map(get(FLOW), "process"), "children");
			// 2401 stays among the children though the report lost it and is marked DELETED; 2202
			// takes the new name, the saved red survives, and 2301 has no state.
			assertEquals(Arrays.asList("2201", "2202", "2301", "2401"), values(children, "id"));
			assertEquals("red", map(children.get(0), "properties").get("color"));
			assertEquals("Ship and Track Goods", children.get(1).get("label"));
			assertEquals(null, children.get(2).get("state"));
			assertEquals("DELETED", map(children.get(3), "state").get("id"));
		} finally {
			System.setProperty("cognos.server", sampleReports);
		}
	}

	@Test
	public void entityHierarchyMarksUnreadableAndMissingChildren() throws Exception {
		Map<String, Object> root = map(get("ravemodel/3000?vizConfigName=EntityHierarchy"), "root");
		assertEquals(6, root.get("summarizedRiskCount"));
		assertEquals("HIGH", map(root, "summarizedRiskState").get("id"));
		assertEquals(9, root.get("summarizedControlCount"));
		assertEquals("EFFECTIVE", map(root, "summarizedControlState").get("id"));

		List<Map<String, Object>> children = list(root, "children");
		// Children the user cannot read or that are gone stay in the tree: 3200 is labelled No
		// access and INACCESSIBLE, 3300 is DELETED, and readable 3100 has NO_STATE.
		assertEquals(Arrays.asList("3100", "3200", "3300"), values(children, "id"));
		assertEquals(Arrays.asList("North America", "No access", "Asia"), values(children, "label"));
		assertEquals(Arrays.asList("3110"), values(list(children.get(0), "children"), "id"));
		assertEquals("NO_STATE", map(children.get(0), "state").get("id"));
		assertEquals("INACCESSIBLE", map(children.get(1), "state").get("id"));
		assertEquals("DELETED", map(children.get(2), "state").get("id"));
	}

	@Test
	public void riskControlDetailListsRisksWithTheirControls() throws Exception {
		// The detail view is served under riskControlDetail rather than ravemodel, for the same
		// entity 3000.
		Map<String, Object> root = map(get("riskControlDetail/3000?vizConfigName=RiskControlDetail"), "root");
		List<Map<String, Object>> risks = list(root, "risks");
		assertEquals(Arrays.asList("2501", "2502"), values(risks, "id"));
		assertEquals(Arrays.asList("R1", "R2"), values(risks, "indexName"));
		assertEquals(Arrays.asList("C3", "C4"), values(list(risks.get(1), "controls"), "indexName"));
		assertEquals("HIGH", map(root, "summarizedRiskState").get("id"));
		assertEquals("INEFFECTIVE", map(root, "summarizedControlState").get("id"));
	}

	@Test
	public void diagramIsReadOnlyWhenLockedUnwritableOrInAReportingPeriod() throws Exception {
		// Each path must yield readOnly true; the third differs from the hierarchy fetched above
		// only by reporting period 9002.
		for (String path : new String[] { "ravemodel/2101?vizConfigName=ProcessFlow", "ravemodel/2102?vizConfigName=ProcessFlow",
				"ravemodel/3000?vizConfigName=EntityHierarchy&reportingPeriodId=9002" }) {
			assertEquals(path, "true", map(get(path), "properties").get("readOnly"));
		}
	}

	@Test
	public void errorsAnswerWithTheirStatus() throws Exception {
		// An empty vizConfigName gives 400, 3200 gives 401, an unknown id 99 gives 404, reporting
		// period 9001 gives 405, and a JSON array in place of a diagram gives 415.
		assertEquals(400, send("GET", "ravemodel/3000?vizConfigName=", null).getResponseCode());
		assertEquals(401, send("GET", "ravemodel/3200?vizConfigName=EntityHierarchy", null).getResponseCode());
		assertEquals(404, send("GET", "ravemodel/99?vizConfigName=EntityHierarchy", null).getResponseCode());
		assertEquals(405, send("GET", "ravemodel/3000?vizConfigName=EntityHierarchy&reportingPeriodId=9001", null).getResponseCode());
		assertEquals(415, send("POST", "ravemodel/2100", "[\"not a diagram\"]").getResponseCode());

		Map<String, Object> diagram = get(FLOW);
		// A diagram whose properties lack creationTime is refused with 400.
		map(diagram, "properties").remove("creationTime");
		assertEquals(400, send("POST", "ravemodel/2100", JSON.writeValueAsString(diagram)).getResponseCode());
	}

	/**
	 * Without a body the connection is returned unopened, and the request goes out when the caller
	 * first asks for the response code or stream; with a body, opening the output stream sends it.
	 */
	private HttpURLConnection send(String method, String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Accept", "application/json");
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return connection;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> get(String path) throws IOException {
		HttpURLConnection connection = send("GET", path, null);
		assertEquals(path, 200, connection.getResponseCode());
		// Jackson reads small numbers as Integer, so counts such as 6 compare equal to int
		// literals.
		return JSON.readValue(connection.getInputStream(), Map.class);
	}
}
