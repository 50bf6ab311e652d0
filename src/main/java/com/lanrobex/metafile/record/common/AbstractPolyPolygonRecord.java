package com.lanrobex.metafile.record.common;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;

/**
 * Base of the records that hold point lists: polygons are closed, filled with the brush and
 * outlined with the pen; polylines (isClosed false) are only stroked.
 */
public abstract class AbstractPolyPolygonRecord extends DrawingRecord {

	protected int[] polygonPointCounts;
	protected Point[][] polygons;

	protected AbstractPolyPolygonRecord(int id) {
		super(id);
	}

	protected boolean isClosed() {
		return true;
	}

	@Override
	public void play(PlaybackDevice device) {
		if (polygons == null) {
			return;
		}
		Path path = new Path();
		path.setFillType(device.getFillType());
		for (int i = 0; i < polygons.length; i++) {
			Point[] points = polygons[i];
			for (int j = 0; j < polygonPointCounts[i] && j < points.length; j++) {
				if (j == 0) {
					path.moveTo(points[j].x, points[j].y);
				} else {
					path.lineTo(points[j].x, points[j].y);
				}
			}
			if (isClosed()) {
				path.close();
			}
		}
		if (isClosed()) {
			device.fillPath(path);
		}
		device.strokePath(path);
	}
}
