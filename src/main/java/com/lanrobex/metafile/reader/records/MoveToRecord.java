/*
 * Reads a point in y-then-x order, then on playback runs the parent's play before making that
 * point the device's current position, which LineToRecord later uses as its start.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_MOVETO: y then x; the point becomes the current position.
 */
public class MoveToRecord extends com.lanrobex.metafile.wmf.commands.MoveToRecord {

	public MoveToRecord() {
		super(0x0214);
	}

	public MoveToRecord(Point point) {
		this();
		this.point = point;
	}

	@Override
	public void readFrom(DataReader reader, int len) throws IOException {
		int y = reader.readSignedWord();
		int x = reader.readSignedWord();
		point = new Point(x, y);
	}

	@Override
	public void play(PlaybackDevice device) {
		// The parent's play runs first, so the point set on the next line is the one that stays
		// current.
		super.play(device);
		device.setCurrentPoint(point);
	}
}
