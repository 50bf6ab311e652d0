package com.lanrobex.metafile.reader.records;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_LINETO: a line with the pen from the current position to the point, which becomes
 * the current position.
 */
public class LineToRecord extends DrawingRecord {

	private int x;
	private int y;

	public LineToRecord() {
		super(0x0213);
	}

	public LineToRecord(int x, int y) {
		this();
		this.x = x;
		this.y = y;
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		y = reader.readSignedWord();
		x = reader.readSignedWord();
	}

	@Override
	public void play(PlaybackDevice device) {
		Point from = device.getCurrentPoint();
		Path path = new Path();
		path.moveTo(from.x, from.y);
		path.lineTo(x, y);
		device.strokePath(path);
		device.setCurrentPoint(new Point(x, y));
	}
}
