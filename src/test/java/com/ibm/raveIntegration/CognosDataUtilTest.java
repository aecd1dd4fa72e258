/*
 * Feeds three malformed Cognos layout-data reports through CognosDataUtil.processReportData and
 * checks that each one is refused with a message naming its fault. The three faults are an empty
 * object, no section named Data, and a row with fewer cells than column titles. Each report is
 * parsed into an ObjectMap and handed a HierarchyDiagramModelCreator on a session built with a
 * null repository.
 */
package com.ibm.raveIntegration;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonParser;
import com.openpages.sdk.OpenpagesSession;

import org.junit.Test;

/**
 * Reading report sections out of Cognos report data.
 */
public class CognosDataUtilTest {

	/**
	 * Two column titles, Type and ID; the third report's single-cell row falls one short of these
	 * two.
	 */
	private static final String COLUMNS = "colTitle:[{item:[{txt:{val:'Type'}}]},{item:[{txt:{val:'ID'}}]}]";

	@Test
	public void malformedReportsAreRefused() throws Exception {
		assertRefused("{}", "Invalid report format");
		assertRefused("{filterResultSet:{filterResult:[{filterValue:'Other',reportElement:[{lst:{" + COLUMNS + "}}]}]}}",
				"did not contain the specified section: Data");
		assertRefused("{filterResultSet:{filterResult:[{filterValue:'Data',reportElement:[{lst:{" + COLUMNS
				+ ",group:{row:[{cell:[{item:[{txt:{val:'E'}}]}]}]}}}]}]}}", "The row contains 1 cells but the list has 2 columns");
	}

	private static void assertRefused(String report, String message) throws Exception {
		try {
			CognosDataUtil.processReportData(JsonParser.DEFAULT.parse(report, ObjectMap.class), "Data",
					new HierarchyDiagramModelCreator(new OpenpagesSession(null, "tester")));
			// Reached only when processReportData returns normally; fail throws an AssertionError,
			// an Error and not an Exception, so the catch below does not swallow it.
			fail("accepted " + report);
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}
