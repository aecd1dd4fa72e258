// Stand-in for the RAVE diagram model's Input (com.ibm.rave.openpages.model.flow), which can't be had here:
// an input of a process, with its risks.
package com.ibm.rave.openpages.model.flow;

import com.ibm.rave.openpages.model.ContainerElement;

public class Input extends ContainerElement {

	public Input() {
		super(3);
	}
}
