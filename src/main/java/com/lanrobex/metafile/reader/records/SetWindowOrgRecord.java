package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_SETWINDOWORG: the logical point that maps to the viewport origin.
 */
public class SetWindowOrgRecord extends DrawingRecord {

	private int x;
	private int y;

	public SetWindowOrgRecord() {
		super(0x020B);
	}

	public SetWindowOrgRecord(int x, int y) {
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
		device.setWindowOrigin(new Point(x, y));
		device.updateMatrix();
	}
}
