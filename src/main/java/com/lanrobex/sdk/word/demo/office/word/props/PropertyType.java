package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Kind of element whose properties a text position carries.
 */
public enum PropertyType {
	spanProperties(0), paragraphProperties(1), sectionProperties(2), cellProperties(3),
	tableRowProperties(4), tableProperties(5);

	private final int value;

	PropertyType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
