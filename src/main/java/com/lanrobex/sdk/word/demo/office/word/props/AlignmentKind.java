/*
 * Integer codes for left, centre and right alignment, counted from zero.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class AlignmentKind {

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
}
