// Stand-in for the Cognos Mashup Service, which can't be had here: an item of a prompt's answers.
package com.cognos.developer.schemas.rds.types._2;

public class PValueArrayItem {

	private SimplePValue simplePValue;

	public SimplePValue getSimplePValue() {
		return simplePValue;
	}

	public void setSimplePValue(SimplePValue simplePValue) {
		this.simplePValue = simplePValue;
	}
}
