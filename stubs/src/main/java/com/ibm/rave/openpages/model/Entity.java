// Stand-in for the RAVE diagram model's Entity (com.ibm.rave.openpages.model), which can't be had here:
// a business entity with child entities, risks, and the summarized risk and control counts and states.
package com.ibm.rave.openpages.model;

import com.ibm.rave.openpages.model.states.State;

import java.util.Map;

public class Entity extends ContainerElement {

	private int summarizedRiskCount;
	private int summarizedControlCount;
	private State summarizedRiskState;
	private State summarizedControlState;

	Entity() {
		super(5);
	}

	public void setSummarizedRiskCount(int count) {
		summarizedRiskCount = count;
	}

	public void setSummarizedControlCount(int count) {
		summarizedControlCount = count;
	}

	public void setSummarizedRiskState(State state) {
		summarizedRiskState = state;
	}

	public void setSummarizedControlState(State state) {
		summarizedControlState = state;
	}

	@Override
	protected void write(Map<String, Object> json) {
		super.write(json);
		json.put("summarizedRiskCount", summarizedRiskCount);
		json.put("summarizedRiskState", writeState(summarizedRiskState));
		json.put("summarizedControlCount", summarizedControlCount);
		json.put("summarizedControlState", writeState(summarizedControlState));
	}

	@Override
	protected void read(Map<String, Object> json) {
		super.read(json);
		summarizedRiskCount = ((Number) json.get("summarizedRiskCount")).intValue();
		summarizedRiskState = readState(json.get("summarizedRiskState"));
		summarizedControlCount = ((Number) json.get("summarizedControlCount")).intValue();
		summarizedControlState = readState(json.get("summarizedControlState"));
	}
}
