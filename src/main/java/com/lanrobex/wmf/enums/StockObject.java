/*
 * Stock object indices as EMF records carry them, each with the high bit set; fromCode needs the
 * exact 32-bit code and returns null for anything else.
 */
package com.lanrobex.wmf.enums;

/**
 * The stock objects that an EMF selects by an index with the high bit set.
 */
public enum StockObject {
	WHITE_BRUSH(0x80000000),
	LTGRAY_BRUSH(0x80000001),
	GRAY_BRUSH(0x80000002),
	DKGRAY_BRUSH(0x80000003),
	BLACK_BRUSH(0x80000004),
	NULL_BRUSH(0x80000005),
	WHITE_PEN(0x80000006),
	BLACK_PEN(0x80000007),
	NULL_PEN(0x80000008),
	/**
	 * Index 0x80000009 has no constant, so fromCode returns null for it.
	 */
	OEM_FIXED_FONT(0x8000000A),
	ANSI_FIXED_FONT(0x8000000B),
	ANSI_VAR_FONT(0x8000000C),
	SYSTEM_FONT(0x8000000D),
	DEVICE_DEFAULT_FONT(0x8000000E),
	DEFAULT_PALETTE(0x8000000F),
	SYSTEM_FIXED_FONT(0x80000010),
	DEFAULT_GUI_FONT(0x80000011),
	DC_BRUSH(0x80000012),
	DC_PEN(0x80000013),
	;

	private int code;

	public static StockObject fromCode(int code)
	{
		for (StockObject e : values())
		{
			if (e.code == code)
				return e;
		}
		return null;
	}

	StockObject(int code)
	{
		this.code = code;
	}
}
