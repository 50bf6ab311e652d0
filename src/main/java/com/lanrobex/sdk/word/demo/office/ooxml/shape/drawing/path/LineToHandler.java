/*
 * Records each point it is given as a line segment (type 2) holding the x and y strings on the
 * last path begun.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path;

import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;

public class LineToHandler extends PathPointHandler {
	public LineToHandler(PathDescriptor pathDescriptor) {
		super(pathDescriptor);
	}

	public void setStringPoint(String x, String y) {
		// segment type 2: line
		pathDescriptor.addSegment(2, new String[] { x, y });
	}
}
