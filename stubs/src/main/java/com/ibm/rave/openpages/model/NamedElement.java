// Stand-in for the RAVE diagram model's NamedElement (com.ibm.rave.openpages.model), which can't be had here:
// an element with a label, a description and an index name.
package com.ibm.rave.openpages.model;

import java.util.Map;

public abstract class NamedElement extends Element {

	private String label;
	private String description;
	private String indexName;

	protected NamedElement(int typeCategory) {
		super(typeCategory);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	@Override
	protected void write(Map<String, Object> json) {
		super.write(json);
		json.put("label", label);
		json.put("description", description);
		json.put("indexName", indexName);
	}

	@Override
	protected void read(Map<String, Object> json) {
		super.read(json);
		label = (String) json.get("label");
		description = (String) json.get("description");
		indexName = (String) json.get("indexName");
	}
}
