package com.lanrobex.drawing.rop;

/**
 * Exclusive or of source and destination colours (SRCINVERT); the result is opaque.
 */
class SrcInvertOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = (dstColor ^ srcColor) | 0xff000000;
		return rezColor;
	}
}
