// Stand-in for the RAVE diagram model's State (com.ibm.rave.openpages.model.states), which can't be had here:
// the state of an element, with an id and a label.
package com.ibm.rave.openpages.model.states;

public class State {

	private final String id;
	private String label;

	public State(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
