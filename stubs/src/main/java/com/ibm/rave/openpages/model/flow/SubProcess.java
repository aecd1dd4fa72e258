// Stand-in for the RAVE diagram model's SubProcess (com.ibm.rave.openpages.model.flow), which can't be had here:
// a subprocess of a process, with its risks.
package com.ibm.rave.openpages.model.flow;

import com.ibm.rave.openpages.model.ContainerElement;

public class SubProcess extends ContainerElement {

	public SubProcess() {
		super(2);
	}
}
