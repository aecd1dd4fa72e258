// Stand-in for the Cognos Mashup Service, which can't be had here: a request to run a report.
package com.cognos.developer.schemas.rds.types._2;

public class GetReportDataRequest {

	private String format;
	private String sourceID;
	private SourceTypeEnum sourceType;
	private Filter[] filters;
	private PromptValue[] promptValues;

	public void setFormat(String format) {
		this.format = format;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	public void setSourceType(SourceTypeEnum sourceType) {
		this.sourceType = sourceType;
	}

	public Filter[] getFilters() {
		return filters;
	}

	public void setFilters(Filter[] filters) {
		this.filters = filters;
	}

	public PromptValue[] getPromptValues() {
		return promptValues;
	}

	public void setPromptValues(PromptValue[] promptValues) {
		this.promptValues = promptValues;
	}
}
