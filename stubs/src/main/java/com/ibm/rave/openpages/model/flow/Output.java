// Stand-in for the RAVE diagram model's Output (com.ibm.rave.openpages.model.flow), which can't be had here:
// an output of a process, with its risks.
package com.ibm.rave.openpages.model.flow;

import com.ibm.rave.openpages.model.ContainerElement;

public class Output extends ContainerElement {

	public Output() {
		super(4);
	}
}
