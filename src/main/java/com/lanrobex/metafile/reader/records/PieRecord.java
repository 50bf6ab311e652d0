package com.lanrobex.metafile.reader.records;

import android.graphics.Path;

import com.lanrobex.metafile.render.PlaybackDevice;

/**
 * META_PIE: an arc closed by the two radials to the centre, filled and outlined.
 */
public class PieRecord extends ArcRecord {

	public PieRecord() {
		super(0x081A);
	}

	@Override
	public void play(PlaybackDevice device) {
		Path path = new Path();
		path.moveTo(bounds.centerX(), bounds.centerY());
		addArc(device, path, false);
		path.close();
		device.drawPath(path);
	}
}
