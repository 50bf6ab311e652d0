/*
 * A plain holder of character formatting for a text run. A parser fills it one field at a time,
 * and -1 or UNSET means no attribute has set that value yet.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.util.types.OptionalBool;

public class CharProperties implements Cloneable {
	public int fontSize = -1;
	public String fontName;
	public String fontFamily;
	public OptionalBool bold = OptionalBool.UNSET;
	public OptionalBool italic = OptionalBool.UNSET;
	public OptionalBool underline = OptionalBool.UNSET;
	public int strikeType = -1; // -1 = not set, 0 = no strike, 1 = single line, 2 = double line
	public Color2 fillColor;
	public Color2 highlightColor;
	public int baseline = -1;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies the fields one by one, so the clone shares the fillColor and
		// highlightColor references with the original.
		return super.clone();
	}
}
