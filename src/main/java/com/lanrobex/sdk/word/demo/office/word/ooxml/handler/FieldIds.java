/*
 * Holds six consecutive int ids starting at UnknownData.MIN_VALUE and counting up by one.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler;

import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;

public class FieldIds {

	/**
	 * firstId equals UnknownData.MIN_VALUE itself; each next id adds one.
	 */
	public static final int firstId = UnknownData.MIN_VALUE + 0;

	public static final int secondId = UnknownData.MIN_VALUE + 1;

	public static final int thirdId = UnknownData.MIN_VALUE + 2;

	public static final int fourthId = UnknownData.MIN_VALUE + 3;

	public static final int fifthId = UnknownData.MIN_VALUE + 4;

	public static final int sixthId = UnknownData.MIN_VALUE + 5;

	public FieldIds() {
		super();
	}
	
}
