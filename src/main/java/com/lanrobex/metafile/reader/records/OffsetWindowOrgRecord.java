/*
 * Adds the record's offsets to the window origin and rebuilds the device matrix, so later drawing
 * uses the moved origin.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.IntPointRecord;

/**
 * META_OFFSETWINDOWORG: moves the window origin by the offsets.
 */
public class OffsetWindowOrgRecord extends IntPointRecord {

	@Override
	public void play(PlaybackDevice device) {
		Point origin = device.getWindowOrigin();
		// With no origin yet, the offset becomes the origin; otherwise origin (100, 50) plus (-20,
		// 10) gives (80, 60).
		device.setWindowOrigin(origin == null ? new Point(pointX, pointY) : new Point(origin.x + pointX, origin.y + pointY));
		device.updateMatrix();
	}
}
