/*
 * Returns the source colour unchanged; this is Rop3Renderer's fallback operation.
 */
package com.lanrobex.drawing.rop;

class SrcCopyOperation implements Rop3Operation {
	@Override
	public int apply(int dstColor, int srcColor, int patColor) {
		int rezColor = srcColor;

		return rezColor;
	}
}
