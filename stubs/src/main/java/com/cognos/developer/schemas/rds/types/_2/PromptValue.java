// Stand-in for the Cognos Mashup Service, which can't be had here: the answers to a named report prompt.
package com.cognos.developer.schemas.rds.types._2;

public class PromptValue {

	private final String name;
	private final PValueArrayItem[] values;

	public PromptValue(String name, PValueArrayItem[] values) {
		this.name = name;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public PValueArrayItem[] getValues() {
		return values;
	}
}
