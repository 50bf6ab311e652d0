package com.lanrobex.drawing.rop;

/**
 * Exclusive or of pattern and destination colours (PATINVERT); the result is opaque. The source
 * is ignored.
 */
class PatInvertOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = (dstColor ^ patColor) | 0xff000000;

		return rezColor;
	}
}
