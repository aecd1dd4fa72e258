// Stand-in for the RAVE diagram model's ElementFactory (com.ibm.rave.openpages.model), which can't be had here:
// creates elements, diagrams and states, and reads a diagram back from its JSON text.
package com.ibm.rave.openpages.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.rave.openpages.model.entity.EntityDiagram;
import com.ibm.rave.openpages.model.flow.FlowDiagram;
import com.ibm.rave.openpages.model.flow.Input;
import com.ibm.rave.openpages.model.flow.OPProcess;
import com.ibm.rave.openpages.model.flow.Output;
import com.ibm.rave.openpages.model.flow.SubProcess;
import com.ibm.rave.openpages.model.states.State;

import java.io.IOException;

public final class ElementFactory {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private ElementFactory() {
	}

	public static Entity createEntity(String label, String description) {
		return named(new Entity(), label, description);
	}

	public static OPProcess createProcess(String label, String description) {
		return named(new OPProcess(), label, description);
	}

	public static SubProcess createSubProcess(String label, String description) {
		return named(new SubProcess(), label, description);
	}

	public static Input createInput(String label, String description) {
		return named(new Input(), label, description);
	}

	public static Output createOutput(String label, String description) {
		return named(new Output(), label, description);
	}

	public static Risk createRisk(String label, String description) {
		return named(new Risk(), label, description);
	}

	public static Control createControl(String label, String description) {
		return named(new Control(), label, description);
	}

	public static EntityDiagram createEntityDiagram(String label, String description) {
		return named(new EntityDiagram(), label, description);
	}

	public static FlowDiagram createFlowDiagram(String label, String description) {
		return named(new FlowDiagram(), label, description);
	}

	public static State createState(String id, String label) {
		return new State(id, label);
	}

	/** The inverse of serializing {@code toJSON()}: the element with all it held. */
	public static Element elementFromJSONString(String json) throws IOException {
		return Element.readElement(MAPPER.readValue(json, Object.class));
	}

	private static <T extends NamedElement> T named(T element, String label, String description) {
		element.setLabel(label);
		element.setDescription(description);
		return element;
	}
}
