package com.lanrobex.drawing.rop;

/**
 * Inverts the destination colour (DSTINVERT); the result is opaque. Source and pattern are
 * ignored.
 */
class DstInvertOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = ~dstColor | 0xff000000;
		return rezColor;
	}
}
