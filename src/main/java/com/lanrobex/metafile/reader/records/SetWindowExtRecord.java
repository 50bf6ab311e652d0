package com.lanrobex.metafile.reader.records;

import android.graphics.Rect;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_SETWINDOWEXT: the size of the window in logical units.
 */
public class SetWindowExtRecord extends DrawingRecord {

	private int x;
	private int y;

	public SetWindowExtRecord() {
		super(0x020C);
	}

	public SetWindowExtRecord(int x, int y) {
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
		device.setWindowRect(new Rect(0, 0, x, y));
		device.updateMatrix();
	}
}
