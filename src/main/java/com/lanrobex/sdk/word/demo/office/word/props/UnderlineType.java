/*
 * Integer underline codes held as plain constants, with NONE as 0 and DOUBLE as 2.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class UnderlineType {
	/**
	 * The constants are declared out of numeric order; each value from 0 to 17 appears exactly
	 * once, so none aliases another.
	 */
	public static final int UNDERLINE_5 = 5;
	public static final int UNDERLINE_8 = 8;
	public static final int UNDERLINE_15 = 15;
	public static final int UNDERLINE_14 = 14;
	public static final int UNDERLINE_4 = 4;
	public static final int UNDERLINE_16 = 16;
	public static final int UNDERLINE_6 = 6;
	public static final int UNDERLINE_13 = 13;
	public static final int UNDERLINE_7 = 7;
	public static final int UNDERLINE_12 = 12;
	public static final int DOUBLE = 2;
	public static final int NONE = 0;
	public static final int UNDERLINE_1 = 1;
	public static final int UNDERLINE_3 = 3;
	public static final int UNDERLINE_9 = 9;
	public static final int UNDERLINE_10 = 10;
	public static final int UNDERLINE_11 = 11;
	public static final int UNDERLINE_17 = 17;
}
