/*
 * Records each point it is given as a move segment (type 1) holding the x and y strings on the
 * last path begun.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path;

import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;

public class MoveToHandler extends PathPointHandler {
	public MoveToHandler(PathDescriptor pathDescriptor) {
		super(pathDescriptor);
	}

	public void setStringPoint(String x, String y) {
		// segment type 1: move
		pathDescriptor.addSegment(1, new String[] { x, y });
	}
}
