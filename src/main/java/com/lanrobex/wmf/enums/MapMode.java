/*
 * Mapping mode codes 1 to 8, with getValue and a lookup; fromValue returns null for 0 or for any
 * code above 8, so callers must handle null.
 */
package com.lanrobex.wmf.enums;

/**
 * Mapping modes of the metafile formats (SetMapMode).
 */
public enum MapMode {
	MM_TEXT(1),
	MM_LOMETRIC(2),
	MM_HIMETRIC(3),
	MM_LOENGLISH(4),
	MM_HIENGLISH(5),
	MM_TWIPS(6),
	MM_ISOTROPIC(7),
	MM_ANISOTROPIC(8),
	;

	private int value;

	public static MapMode fromValue(int v)
	{
		for (MapMode e : values())
		{
			if (e.getValue() == v)
				return e;
		}
		return null;
	}

	MapMode(int v)
	{
		this.value = v;
	}

	public int getValue() {
		return value;
	}
}
