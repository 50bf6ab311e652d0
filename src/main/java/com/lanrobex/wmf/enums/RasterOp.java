package com.lanrobex.wmf.enums;

/**
 * Ternary raster operations of the bit block transfers. The code's bits 16-23 are the index of
 * the operation, which identify it; the low word only says how to compute it.
 */
public enum RasterOp {
	BLACKNESS(0x00000042),
	NOTSRCERASE(0x001100A6),
	NOTSRCCOPY(0x00330008),
	SRCERASE(0x00440328),
	DSTINVERT(0x00550009),
	PATINVERT(0x005A0049),
	SRCINVERT(0x00660046),
	SRCAND(0x008800C6),
	D(0x00AA0029),
	MERGEPAINT(0x00BB0226),
	MERGECOPY(0x00C000CA),
	SRCCOPY(0x00CC0020),
	SRCPAINT(0x00EE0086),
	PATCOPY(0x00F00021),
	PATPAINT(0x00FB0A09),
	WHITENESS(0x00FF0062),
	;

	private int code;

	public static RasterOp fromCode(int code)
	{
		for (RasterOp e : values())
		{
			if (((e.code >> 16) & 0xff) == ((code >> 16) & 0xff))
				return e;
		}
		return null;
	}

	RasterOp(int code)
	{
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
