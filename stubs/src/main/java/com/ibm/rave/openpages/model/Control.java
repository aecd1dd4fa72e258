// Stand-in for the RAVE diagram model's Control (com.ibm.rave.openpages.model), which can't be had here.
package com.ibm.rave.openpages.model;

public class Control extends NamedElement {

	Control() {
		super(7);
	}
}
