/*
 * Keeps the window size in pointX and pointY and plays it as a window rectangle from (0, 0).
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Rect;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.IntPointRecord;

/**
 * META_SETWINDOWEXT: the size of the window in logical units.
 */
public class SetWindowExtRecord extends IntPointRecord {

	public SetWindowExtRecord() {
		super(0x020C);
	}

	public SetWindowExtRecord(int x, int y) {
		this();
		pointX = x;
		pointY = y;
	}

	@Override
	public void play(PlaybackDevice device) {
		device.setWindowRect(new Rect(0, 0, pointX, pointY));
		// The mapping depends on both window and viewport, so it is recomputed after each change.
		device.updateMatrix();
	}
}
