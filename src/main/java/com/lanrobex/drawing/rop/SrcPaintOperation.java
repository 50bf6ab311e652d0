/*
 * Bitwise OR of destination and source, alpha included; pattern ignored.
 */
package com.lanrobex.drawing.rop;

class SrcPaintOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = dstColor | srcColor;

		return rezColor;
	}
}
