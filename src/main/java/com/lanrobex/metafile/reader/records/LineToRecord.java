package com.lanrobex.metafile.reader.records;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.IntPointRecord;

/**
 * META_LINETO: a line with the pen from the current position to the point, which becomes
 * the current position.
 */
public class LineToRecord extends IntPointRecord {

	public LineToRecord() {
		super(0x0213);
	}

	public LineToRecord(int x, int y) {
		this();
		pointX = x;
		pointY = y;
	}

	@Override
	public void play(PlaybackDevice device) {
		Point from = device.getCurrentPoint();
		Path path = new Path();
		path.moveTo(from.x, from.y);
		path.lineTo(pointX, pointY);
		device.strokePath(path);
		device.setCurrentPoint(new Point(pointX, pointY));
	}
}
