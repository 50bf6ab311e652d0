package com.lanrobex.metafile.reader.records;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * META_ELLIPSE: the ellipse in a rectangle (bottom, right, top, left), filled and outlined.
 */
public class EllipseRecord extends RectangleRecord {

	public EllipseRecord() {
		super(0x0418);
	}

	public EllipseRecord(int left, int top, int right, int bottom) {
		this();
		bounds = new RectF(left, top, right, bottom);
	}

	@Override
	protected void addShape(Path path) {
		path.addOval(bounds, Path.Direction.CW);
	}
}
