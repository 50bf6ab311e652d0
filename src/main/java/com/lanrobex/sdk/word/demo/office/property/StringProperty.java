/*
 * Holds a string value; passing null marks the property as unspecified.
 */
package com.lanrobex.sdk.word.demo.office.property;

public class StringProperty extends ValueProperty {

	protected String value;

	public StringProperty(String value) {
		this.value = value;
		if (value == null) {
			setUnspecified(true);
		}
	}

	public String getStringValue() {
		return value;
	}

}
