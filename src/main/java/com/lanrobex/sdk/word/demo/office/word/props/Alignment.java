/*
 * Integer alignment codes held as plain constants, each value from 0 to 5 declared once.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class Alignment {
	public static final int ALIGN_2 = 2;
	public static final int ALIGN_3 = 3;
	public static final int NONE = 0;
	public static final int ALIGN_4 = 4;
	public static final int ALIGN_1 = 1;
	public static final int ALIGN_5 = 5;
}
