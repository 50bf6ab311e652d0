/*
 * Brush style codes 0 to 9; fromValue scans the constants in turn and returns null for any code
 * outside that range.
 */
package com.lanrobex.wmf.enums;

/**
 * Brush styles of the LogBrush objects.
 */
public enum BrushStyle {
	BS_SOLID(0),
	BS_NULL(1),
	BS_HATCHED(2),
	BS_PATTERN(3),
	BS_INDEXED(4),
	BS_DIBPATTERN(5),
	BS_DIBPATTERNPT(6),
	BS_PATTERN8X8(7),
	BS_DIBPATTERN8X8(8),
	BS_MONOPATTERN(9),
	;

	private int value;

	public static BrushStyle fromValue(int v)
	{
		for (BrushStyle e : values())
		{
			if (e.value == v)
				return e;
		}
		return null;
	}

	BrushStyle(int v)
	{
		this.value = v;
	}
}
