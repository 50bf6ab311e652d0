package com.lanrobex.wmf.enums;

/**
 * How the colour table of a device-independent bitmap is given.
 */
public enum ColorUsage {
	DIB_RGB_COLORS(0),
	DIB_PAL_COLORS(1),
	DIB_PAL_INDICES(2),
	;

	private int value;

	public static ColorUsage fromValue(int v)
	{
		for (ColorUsage e : values())
		{
			if (e.value == v)
				return e;
		}
		return null;
	}

	public static ColorUsage fromCode(int code)
	{
		return fromValue(code);
	}

	ColorUsage(int v)
	{
		this.value = v;
	}
}
