// Stand-in for OpenPages, the host program, which can't be had here: an object of the repository.
package com.openpages.sdk.repository;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class Resource extends ResourceSummary {

	private final ResourceId resourceId;
	private final String name;
	private final String description;
	private final ResourceId primaryParentId;
	private final Map<String, Map<String, Object>> fields;
	private final Map<String, Map<String, String>> enums;
	private final Version latestVersion;
	final boolean readable;
	final boolean writable;
	boolean checkedOut;
	byte[] content;

	@SuppressWarnings("unchecked")
	Resource(Map<String, Object> json, Map<String, Map<String, String>> enums) {
		super(Boolean.TRUE.equals(json.get("locked")));
		resourceId = new ResourceId(((Number) json.get("id")).longValue());
		name = (String) json.get("name");
		description = (String) json.get("description");
		Number parent = (Number) json.get("parent");
		primaryParentId = parent == null ? null : new ResourceId(parent.longValue());
		Map<String, Map<String, Object>> values = (Map<String, Map<String, Object>>) json.get("fields");
		fields = values == null ? Collections.<String, Map<String, Object>>emptyMap() : values;
		this.enums = enums;
		String modified = (String) json.get("modified");
		latestVersion = new Version(modified == null ? new Date(0) : Date.from(Instant.parse(modified)));
		readable = !Boolean.FALSE.equals(json.get("read"));
		writable = !Boolean.FALSE.equals(json.get("write"));
		String text = (String) json.get("content");
		content = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
	}

	public ResourceId getResourceId() {
		return resourceId;
	}

	/** The stand-in has one locale, so the localized name is the name. */
	public String getName(boolean localized) {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public ResourceId getPrimaryParentId() {
		return primaryParentId;
	}

	/** The field's value, or null where the object has no such field. */
	public Property getProperty(String fieldGroup, String field) {
		Map<String, Object> group = fields.get(fieldGroup);
		if (group == null || !group.containsKey(field)) {
			return null;
		}
		return new Property(group.get(field), new PropertyType(enums.get(field)));
	}

	public Version getLatestVersion() {
		return latestVersion;
	}

	public boolean getCheckedOut() {
		return checkedOut;
	}
}
