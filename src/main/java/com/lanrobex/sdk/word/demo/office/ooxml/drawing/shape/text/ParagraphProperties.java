/*
 * Holds paragraph formatting for drawing text together with its default character properties.
 * Several numeric fields start at -1 to mark them as not set. Cloning also copies the nested
 * CharProperties.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text;

import com.lanrobex.sdk.word.demo.graphics.Color2;

public class ParagraphProperties implements Cloneable {
	/**
	 * A single shared instance holding the initial field values below.
	 */
	public static final ParagraphProperties DEFAULT_PROPERTIES = new ParagraphProperties();
	/**
	 * These are the values of alignment; it stays -1 when no algn attribute was recognized.
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_JUSTIFY = 3;

	public int alignment = -1;
	public int marginLeft = -1;
	public int marginRight = 0;
	public int indent = -1;
	public char bulletChar;
	public int lineSpacing = 0;
	public int level = 0;
	public int bulletType = -1;
	public String bulletFont;
	public Color2 bulletColor;
	/**
	 * The sign encodes the unit: ParagraphPropertiesHandler stores point sizes as positive values
	 * and percentages as negative values.
	 */
	public int bulletSize = -1;
	public short bulletAutoNumType;
	public int bulletStartAt = -1;
	public CharProperties charProperties;

	/**
	 * Looks up an auto numbering constant of this class by its field name, falling back to 3.
	 */
	public static short getAutoNumTypeByName(String autoNumTypeName)
	{
		try {
			// Reflection reads a public static field whose name exactly matches the argument.
			// Names such as AUTO_NUM_TYPE_7 return 7, while any other name, or an int field such
			// as ALIGN_LEFT that getShort cannot narrow, ends in the catch and returns 3.
			return ParagraphProperties.class.getField(autoNumTypeName).getShort(null);
		} catch (Exception e) {
			return AUTO_NUM_TYPE_3;
		}
	}

	public static final short AUTO_NUM_TYPE_0 = 0;
	public static final short AUTO_NUM_TYPE_1 = 1;
	public static final short AUTO_NUM_TYPE_2 = 2;
	public static final short AUTO_NUM_TYPE_3 = 3;
	public static final short AUTO_NUM_TYPE_4 = 4;
	public static final short AUTO_NUM_TYPE_5 = 5;
	public static final short AUTO_NUM_TYPE_6 = 6;
	public static final short AUTO_NUM_TYPE_7 = 7;
	public static final short AUTO_NUM_TYPE_8 = 8;
	public static final short AUTO_NUM_TYPE_9 = 9;
	public static final short AUTO_NUM_TYPE_10 = 10;
	public static final short AUTO_NUM_TYPE_11 = 11;
	public static final short AUTO_NUM_TYPE_12 = 12;
	public static final short AUTO_NUM_TYPE_13 = 13;
	public static final short AUTO_NUM_TYPE_14 = 14;
	public static final short AUTO_NUM_TYPE_15 = 15;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies field by field, so the nested CharProperties is cloned separately to
		// keep the copy's character formatting independent; bulletColor stays shared.
		ParagraphProperties clone = (ParagraphProperties) super.clone();
		if (this.charProperties != null)
			clone.charProperties = (CharProperties)charProperties.clone();
		return clone;
	}
}
