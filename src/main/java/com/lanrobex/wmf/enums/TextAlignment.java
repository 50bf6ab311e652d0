/*
 * Maps text alignment flag values to constants and back by the low byte of the value.
 */
package com.lanrobex.wmf.enums;

public enum TextAlignment {

	TA_NOUPDATECP(0),
	TA_LEFT(0),
	TA_TOP(0),
	TA_UPDATECP(1),
	TA_RIGHT(2),
	TA_CENTER(6),
	TA_BOTTOM(8),
	TA_BASELINE(24),
	TA_RTLREADING(256),
	;
	
	private int value;
	
	public static TextAlignment fromValue(int v)
	{
		// Constants are scanned in declaration order and the first match wins, so 0 yields
		// TA_NOUPDATECP, 0x106 yields TA_CENTER through its low byte 6, and 3 yields null.
		for (TextAlignment e : values())
		{
			// only the low byte is compared
			if ((0xff & e.getValue()) == (v & 0xff))
				return e;
		}
		return null;
	}
	
	TextAlignment(int v)
	{
		this.value = v;
	}

	public int getValue() {
		return value;
	}
}
