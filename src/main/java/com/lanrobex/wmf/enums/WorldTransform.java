/*
 * Maps world transform mode codes 1 to 4 to constants; fromValue needs an exact match and returns
 * null for any other code.
 */
package com.lanrobex.wmf.enums;

public enum WorldTransform {
	MWT_IDENTITY(1),
	MWT_LEFTMULTIPLY(2),
	MWT_RIGHTMULTIPLY(3),
	MWT_SET(4),
	;
	
	private int value;
	
	public static WorldTransform fromValue(int v)
	{
		for (WorldTransform e : values())
		{
			if (e.getValue() == v)
				return e;
		}
		return null;
	}
	
	WorldTransform(int v)
	{
		this.value = v;
	}

	public int getValue() {
		return value;
	}
}
