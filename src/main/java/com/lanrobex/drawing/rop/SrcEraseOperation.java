/*
 * Source AND inverted destination, bitwise over all four channels.
 */
package com.lanrobex.drawing.rop;

class SrcEraseOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = srcColor & ~dstColor;

		return rezColor;
	}
}
