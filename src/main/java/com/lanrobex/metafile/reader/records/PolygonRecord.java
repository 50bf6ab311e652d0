/*
 * Reads a point count and that many points, then stores them as the single polygon of the parent's
 * poly-polygon fields. The parent's drawing then treats the points as one shape.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.record.common.AbstractPolyPolygonRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_POLYGON: a point count, then the points (x, y) of a closed polygon.
 */
public class PolygonRecord extends AbstractPolyPolygonRecord {

	public PolygonRecord() {
		this(0x0324);
	}

	/**
	 * Lets PolylineRecord reuse this reading and storage under its own record id.
	 */
	protected PolygonRecord(int id) {
		super(id);
	}

	public PolygonRecord(Point[] points) {
		this();
		setPoints(points);
	}

	/**
	 * Both arrays are replaced together, so the one count always matches the one point array; the
	 * caller's array is stored itself.
	 */
	protected void setPoints(Point[] points) {
		polygonPointCounts = new int[] { points.length };
		polygons = new Point[][] { points };
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		int count = reader.readWord();
		setPoints(reader.readPoints(count));
	}
}
