// Stand-in for the RAVE diagram model's FlowDiagram (com.ibm.rave.openpages.model.flow), which can't be had here:
// a process flow diagram of one process.
package com.ibm.rave.openpages.model.flow;

import com.ibm.rave.openpages.model.Diagram;

import java.util.Map;

public class FlowDiagram extends Diagram {

	private OPProcess process;

	public OPProcess getProcess() {
		return process;
	}

	public void setProcess(OPProcess process) {
		this.process = process;
	}

	@Override
	protected void write(Map<String, Object> json) {
		super.write(json);
		json.put("process", process == null ? null : process.toJSON());
	}

	@Override
	protected void read(Map<String, Object> json) {
		super.read(json);
		process = (OPProcess) readElement(json.get("process"));
	}
}
