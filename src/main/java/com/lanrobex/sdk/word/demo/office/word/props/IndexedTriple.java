/*
 * Holds three ints (a kind code, a position and a data value) as a PropertyValue. No setters are
 * shown, and clone builds a fresh instance from the same three numbers, so PropertyList.copyItems
 * gets separate objects with equal contents. toString prints the triple in constructor order.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

public class IndexedTriple implements PropertyValue {
	/**
	 * Several names share a value (STYLE_5 and STYLE_5_ALT are both 5, NONE equals STYLE_1), so
	 * code comparing an int against them cannot tell aliases apart.
	 */
	public static final int STYLE_2 = 2;
	public static final int STYLE_5 = 5;
	public static final int STYLE_3 = 3;
	public static final int STYLE_5_ALT = 5;
	public static final int STYLE_2_ALT = 2;
	public static final int STYLE_0 = 0;
	public static final int STYLE_4 = 4;
	public static final int STYLE_1 = 1;
	public static final int STYLE_6 = 6;
	public static final int STYLE_6_ALT = 6;
	public static final int STYLE_3_ALT = 3;
	public static final int STYLE_6_B = 6;
	public static final int STYLE_6_C = 6;
	public static final int NONE = 1;
	public static final int STYLE_0_ALT = 0;
	public static final int STYLE_4_ALT = 4;
	private static final long serialVersionUID = -1328270912557758360L;
	protected int type;
	protected int value;
	protected int position;

	/**
	 * The parameters run type, position, value; for example new IndexedTriple(2, 10, 7) prints as
	 * "(2, 10, 7)" and getData returns 7.
	 */
	public IndexedTriple(int type, int position, int value) {
		this.type = type;
		this.position = position;
		this.value = value;
	}

	@Override
	public Object clone() {
		return new IndexedTriple(this.type, this.position, this.value);
	}

	/**
	 * The type field is exposed under this name and value under getData, so callers must use these
	 * accessor names rather than the field names.
	 */
	public int getKind() {
		return this.type;
	}

	public int getData() {
		return this.value;
	}

	public int getPosition() {
		return this.position;
	}

	@Override
	public String toString() {
		return "(" + this.type + ", " + this.position + ", " + this.value
				+ ")";
	}
}
