// Stand-in for the Cognos Mashup Service, which can't be had here: a report's output.
package com.cognos.developer.schemas.rds.types._2;

public class OutputType {

	private final String formatOutput;

	public OutputType(String formatOutput) {
		this.formatOutput = formatOutput;
	}

	public String getFormatOutput() {
		return formatOutput;
	}
}
