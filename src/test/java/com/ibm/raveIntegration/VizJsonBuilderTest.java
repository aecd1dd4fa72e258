/*
 * Builds a one-element grammar coloured by the Status field, then checks that setColorMap writes
 * onto it a mapping from the Cognos style of each category.
 */
package com.ibm.raveIntegration;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ListMultimap;
import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonParser;
import com.openpages.sdk.OpenpagesSession;

import java.util.Collections;

import org.junit.Test;

/**
 * Colouring the VizJSON grammar from the Cognos report styles.
 */
public class VizJsonBuilderTest {

	@Test
	public void colorMappingIsStoredWhenTheGrammarHasNone() throws Exception {
		ObjectMap grammar = JsonParser.DEFAULT.parse("{elements:[{color:[{field:{$ref:'Status'}}]}]}", ObjectMap.class);
		ObjectMap data = JsonParser.DEFAULT.parse("{fields:[{id:'Status',categories:['Low','High']}]}", ObjectMap.class);
		ListMultimap<String, ImmutableMap<String, String>> cognosData = ArrayListMultimap.create();
		// Category High has style s1, whose colour is red; Low has no Cognos entry.
		cognosData.put("Status", ImmutableMap.of("value", "High", "styleId", "s1"));
		ObjectMap red = JsonParser.DEFAULT.parse("{Red:'255',Green:'0',Blue:'0'}", ObjectMap.class);

		new VizJsonBuilder(Collections.<String, Object>emptyMap(), "{}",
				new CognosDataSourceConfig("Report", Collections.singletonList("Data")), new OpenpagesSession(null, "tester"))
				.setColorMap(cognosData, Collections.singletonMap("s1", ImmutableMap.of("color", red)), data, grammar);

		// High is the second category of Status, so the one mapping entry sits at 1, with red's
		// strings 255, 0, 0 turned into numbers; Low gets no entry.
		assertEquals(JsonParser.DEFAULT.parse("[{color:{r:255,g:0,b:0},at:1}]", Object.class),
				grammar.getObjectList("elements").getObjectMap(0).getObjectList("color").getObjectMap(0).get("mapping"));
	}
}
