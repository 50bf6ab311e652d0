package com.lanrobex.drawing.rop;

/**
 * Inverts all 32 destination bits, alpha included. Source and pattern are ignored.
 */
class DstInvertOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = ~dstColor;
		return rezColor;
	}
}
