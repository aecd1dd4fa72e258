// Stand-in for the RAVE diagram model's Element (com.ibm.rave.openpages.model), which can't be had here:
// an id, a state and named properties, written to and read back from a JSON object.
package com.ibm.rave.openpages.model;

import com.ibm.rave.openpages.model.entity.EntityDiagram;
import com.ibm.rave.openpages.model.flow.FlowDiagram;
import com.ibm.rave.openpages.model.flow.Input;
import com.ibm.rave.openpages.model.flow.OPProcess;
import com.ibm.rave.openpages.model.flow.Output;
import com.ibm.rave.openpages.model.flow.SubProcess;
import com.ibm.rave.openpages.model.states.PredefinedStates;
import com.ibm.rave.openpages.model.states.State;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Element {

	private final int typeCategory;
	private String id;
	private State state;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	protected Element(int typeCategory) {
		this.typeCategory = typeCategory;
	}

	public String getId() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	/** The kind of element: 5 for an entity. */
	public int getTypeCategory() {
		return typeCategory;
	}

	/** Sets a property; an existing value is replaced only when overwrite is true. */
	public void setProperty(String name, String value, boolean overwrite) {
		if (overwrite || !properties.containsKey(name)) {
			properties.put(name, value);
		}
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	/** The live map of all properties, for the model merger. */
	public Map<String, String> getProperties() {
		return properties;
	}

	/** This element and all it holds as a JSON object of maps, lists and text. */
	public Map<String, Object> toJSON() {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("type", getClass().getSimpleName());
		write(json);
		return json;
	}

	/** Writes this element's own content into its JSON object; subclasses add theirs. */
	protected void write(Map<String, Object> json) {
		json.put("id", id);
		json.put("state", writeState(state));
		json.put("properties", properties);
	}

	/** Reads back what {@link #write(Map)} wrote. */
	@SuppressWarnings("unchecked")
	protected void read(Map<String, Object> json) {
		id = (String) json.get("id");
		state = readState(json.get("state"));
		Map<String, String> saved = (Map<String, String>) json.get("properties");
		if (saved != null) {
			properties.putAll(saved);
		}
	}

	protected static Map<String, Object> writeState(State state) {
		if (state == null) {
			return null;
		}
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", state.getId());
		json.put("label", state.getLabel());
		return json;
	}

	/** A predefined state comes back as the same constant. */
	@SuppressWarnings("unchecked")
	protected static State readState(Object json) {
		if (json == null) {
			return null;
		}
		Map<String, Object> map = (Map<String, Object>) json;
		String stateId = (String) map.get("id");
		for (State predefined : PredefinedStates.ALL) {
			if (predefined.getId().equals(stateId)) {
				return predefined;
			}
		}
		return ElementFactory.createState(stateId, (String) map.get("label"));
	}

	protected static List<Object> writeElements(List<Element> elements) {
		List<Object> json = new ArrayList<Object>();
		for (Element element : elements) {
			json.add(element.toJSON());
		}
		return json;
	}

	protected static List<Element> readElements(Object json) {
		List<Element> elements = new ArrayList<Element>();
		if (json != null) {
			for (Object entry : (List<?>) json) {
				elements.add(readElement(entry));
			}
		}
		return elements;
	}

	/** Builds the element that a JSON object of {@link #toJSON()} describes. */
	@SuppressWarnings("unchecked")
	protected static Element readElement(Object json) {
		if (json == null) {
			return null;
		}
		Map<String, Object> map = (Map<String, Object>) json;
		Element element = create(String.valueOf(map.get("type")));
		element.read(map);
		return element;
	}

	private static Element create(String type) {
		switch (type) {
			case "Entity": return new Entity();
			case "Risk": return new Risk();
			case "Control": return new Control();
			case "OPProcess": return new OPProcess();
			case "SubProcess": return new SubProcess();
			case "Input": return new Input();
			case "Output": return new Output();
			case "EntityDiagram": return new EntityDiagram();
			case "FlowDiagram": return new FlowDiagram();
			default: throw new IllegalArgumentException("Unknown diagram element type: " + type);
		}
	}
}
