/*
 * Holds one text value, possibly null, and compares it by content rather than by reference.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Text property (names, field codes, number formats).
 */
public class StringProperty extends Property {
	private static final long serialVersionUID = 1L;

	private final String value;

	public StringProperty(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equalTo(Property property) {
		if (!(property instanceof StringProperty))
			return false;
		String other = ((StringProperty) property).value;
		// Two null values count as equal, while null against "a" does not.
		return value == null ? other == null : value.equals(other);
	}

	@Override
	public String toString() {
		return "S(" + value + ")";
	}
}
