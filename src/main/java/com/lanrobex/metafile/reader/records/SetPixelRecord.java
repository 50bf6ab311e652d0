/*
 * Reads a pixel record and plays it by filling a 1×1 rectangle at (x, y) on the device canvas in
 * the record's colour.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Paint;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_SETPIXEL: a ColorRef, then y and x of the pixel to set.
 */
public class SetPixelRecord extends DrawingRecord {

	private int color;
	private int x;
	private int y;

	public SetPixelRecord() {
		super(0x041F);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		color = reader.readRgb();
		// The record stores y before x, so these two reads must keep this order.
		y = reader.readSignedWord();
		x = reader.readSignedWord();
	}

	@Override
	public void play(PlaybackDevice device) {
		Paint paint = new Paint();
		paint.setColor(color);
		// The square from (x, y) to (x+1, y+1) covers one unit of the canvas's current
		// coordinates.
		device.getCanvas().drawRect(x, y, x + 1, y + 1, paint);
	}
}
