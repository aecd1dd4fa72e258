// Stand-in for the RAVE diagram model's OPProcess (com.ibm.rave.openpages.model.flow), which can't be had here:
// a process, holding its subprocesses, inputs and outputs.
package com.ibm.rave.openpages.model.flow;

import com.ibm.rave.openpages.model.ContainerElement;

public class OPProcess extends ContainerElement {

	public OPProcess() {
		super(1);
	}
}
