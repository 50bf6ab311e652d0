/*
 * Keeps the viewport size in pointX and pointY and plays it as a viewport rectangle from (0, 0).
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Rect;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.IntPointRecord;

/**
 * META_SETVIEWPORTEXT: the size of the viewport in device units.
 */
public class SetViewportExtRecord extends IntPointRecord {

	public SetViewportExtRecord() {
		super(0x020E);
	}

	public SetViewportExtRecord(int x, int y) {
		this();
		pointX = x;
		pointY = y;
	}

	@Override
	public void play(PlaybackDevice device) {
		device.setViewportRect(new Rect(0, 0, pointX, pointY));
		// The matrix is rebuilt here so that the new extent applies to the records after this one.
		device.updateMatrix();
	}
}
