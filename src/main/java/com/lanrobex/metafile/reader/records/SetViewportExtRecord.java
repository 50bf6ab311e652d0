package com.lanrobex.metafile.reader.records;

import android.graphics.Rect;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_SETVIEWPORTEXT: the size of the viewport in device units.
 */
public class SetViewportExtRecord extends DrawingRecord {

	private int x;
	private int y;

	public SetViewportExtRecord() {
		super(0x020E);
	}

	public SetViewportExtRecord(int x, int y) {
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
		device.setViewportRect(new Rect(0, 0, x, y));
		device.updateMatrix();
	}
}
