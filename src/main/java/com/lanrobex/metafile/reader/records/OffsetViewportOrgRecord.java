/*
 * Adds the record's offsets to the viewport origin and rebuilds the device matrix, so later
 * drawing uses the moved origin.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.PointRecordAlt;

/**
 * META_OFFSETVIEWPORTORG: moves the viewport origin by the offsets.
 */
public class OffsetViewportOrgRecord extends PointRecordAlt {

	@Override
	public void play(PlaybackDevice device) {
		Point origin = device.getViewportOrigin();
		// With no origin yet, the offset becomes the origin; otherwise origin (10, 5) plus (3, -2)
		// gives (13, 3).
		device.setViewportOrigin(origin == null ? new Point(pointX, pointY) : new Point(origin.x + pointX, origin.y + pointY));
		device.updateMatrix();
	}
}
