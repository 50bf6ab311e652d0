/*
 * Keeps a viewport origin in pointX and pointY and plays it as the device's viewport origin.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.IntPointRecord;

/**
 * META_SETVIEWPORTORG: the device point that the window origin maps to.
 */
public class SetViewportOrgRecord extends IntPointRecord {

	public SetViewportOrgRecord() {
		super(0x020D);
	}

	public SetViewportOrgRecord(int x, int y) {
		this();
		pointX = x;
		pointY = y;
	}

	@Override
	public void play(PlaybackDevice device) {
		device.setViewportOrigin(new Point(pointX, pointY));
		// Without this rebuild, drawing would keep the old origin until another mapping record
		// came.
		device.updateMatrix();
	}
}
