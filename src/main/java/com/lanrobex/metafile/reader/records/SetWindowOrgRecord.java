/*
 * Keeps a window origin in pointX and pointY and plays it as the device's window origin.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.IntPointRecord;

/**
 * META_SETWINDOWORG: the logical point that maps to the viewport origin.
 */
public class SetWindowOrgRecord extends IntPointRecord {

	public SetWindowOrgRecord() {
		super(0x020B);
	}

	public SetWindowOrgRecord(int x, int y) {
		this();
		pointX = x;
		pointY = y;
	}

	@Override
	public void play(PlaybackDevice device) {
		device.setWindowOrigin(new Point(pointX, pointY));
		// The matrix is rebuilt so that the shifted origin applies to the records that follow.
		device.updateMatrix();
	}
}
