package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

/**
 * META_POLYLINE: a point count, then the points of an open line drawn with the pen.
 */
public class PolylineRecord extends PolygonRecord {

	public PolylineRecord() {
		super(0x0325);
	}

	public PolylineRecord(Point[] points) {
		this();
		setPoints(points);
	}

	@Override
	protected boolean isClosed() {
		return false;
	}
}
