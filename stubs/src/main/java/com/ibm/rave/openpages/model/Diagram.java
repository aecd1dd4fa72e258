// Stand-in for the RAVE diagram model's Diagram (com.ibm.rave.openpages.model), which can't be had here:
// the named root of a diagram; toJSON() gives the whole diagram.
package com.ibm.rave.openpages.model;

public abstract class Diagram extends NamedElement {

	protected Diagram() {
		super(0);
	}
}
