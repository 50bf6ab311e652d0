package com.lanrobex.wmf.enums;

/**
 * Binary raster operations (SetROP2): how the pen or brush combines with the destination.
 */
public enum Rop2Mode {
	R2_BLACK(1),
	R2_NOTMERGEPEN(2),
	R2_MASKNOTPEN(3),
	R2_NOTCOPYPEN(4),
	R2_MASKPENNOT(5),
	R2_NOT(6),
	R2_XORPEN(7),
	R2_NOTMASKPEN(8),
	R2_MASKPEN(9),
	R2_NOTXORPEN(10),
	R2_NOP(11),
	R2_MERGENOTPEN(12),
	R2_COPYPEN(13),
	R2_MERGEPENNOT(14),
	R2_MERGEPEN(15),
	R2_WHITE(16),
	;

	private int value;

	public static Rop2Mode fromValue(int v)
	{
		for (Rop2Mode e : values())
		{
			if (e.getValue() == v)
				return e;
		}
		return null;
	}

	Rop2Mode(int v)
	{
		this.value = v;
	}

	public int getValue() {
		return value;
	}
}
