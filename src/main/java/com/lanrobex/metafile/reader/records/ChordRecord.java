package com.lanrobex.metafile.reader.records;

import android.graphics.Path;

import com.lanrobex.metafile.render.PlaybackDevice;

/**
 * META_CHORD: an arc closed by the line between its ends, filled and outlined.
 */
public class ChordRecord extends ArcRecord {

	public ChordRecord() {
		super(0x0830);
	}

	@Override
	public void play(PlaybackDevice device) {
		Path path = new Path();
		addArc(device, path, true);
		path.close();
		device.drawPath(path);
	}
}
