package com.lanrobex.metafile.reader.records;

import android.graphics.Path;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.RectRecord;

/**
 * META_EXCLUDECLIPRECT: takes a rectangle (bottom, right, top, left; 16-bit signed) out of the
 * clip region.
 */
public class ExcludeClipRectRecord extends RectRecord {

	public ExcludeClipRectRecord() {
		super();
	}

	public ExcludeClipRectRecord(int left, int top, int right, int bottom) {
		super(bottom, right, top, left);
	}

	@Override
	public void play(PlaybackDevice device) {
		Path path = new Path();
		path.addRect((short) left, (short) top, (short) right, (short) bottom, Path.Direction.CW);
		device.clipPath(path, true);
	}
}
