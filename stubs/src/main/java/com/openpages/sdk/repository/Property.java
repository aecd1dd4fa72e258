// Stand-in for OpenPages, the host program, which can't be had here: the value of an object's field.
package com.openpages.sdk.repository;

public class Property {

	private final Object value;
	private final PropertyType propertyType;

	Property(Object value, PropertyType propertyType) {
		this.value = value;
		this.propertyType = propertyType;
	}

	public Object getValue() {
		return value;
	}

	public PropertyType getPropertyType() {
		return propertyType;
	}
}
