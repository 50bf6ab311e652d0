package com.lanrobex.drawing.rop;

/**
 * Inverts all pattern bits, alpha included. Source and destination are ignored.
 */
class PatInvertOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = ~patColor;

		return rezColor;
	}
}
