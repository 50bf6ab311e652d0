package com.lanrobex.drawing.rop;

/**
 * Inverts all source bits, alpha included. The destination is ignored entirely.
 */
class SrcInvertOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = ~srcColor;
		return rezColor;
	}
}
