// Stand-in for the RAVE diagram model's Risk (com.ibm.rave.openpages.model), which can't be had here:
// a risk with the controls that address it.
package com.ibm.rave.openpages.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Risk extends NamedElement {

	private final List<Element> controls = new ArrayList<Element>();

	Risk() {
		super(6);
	}

	public void addControl(Control control) {
		controls.add(control);
	}

	@Override
	protected void write(Map<String, Object> json) {
		super.write(json);
		json.put("controls", writeElements(controls));
	}

	@Override
	protected void read(Map<String, Object> json) {
		super.read(json);
		controls.addAll(readElements(json.get("controls")));
	}
}
