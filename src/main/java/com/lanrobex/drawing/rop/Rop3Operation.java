package com.lanrobex.drawing.rop;

/**
 * Combines a destination, a source and a pattern colour into the resulting pixel.
 */
interface Rop3Operation {
	int apply(int dstColor, int srcColor, int patColor);
}
