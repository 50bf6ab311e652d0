package com.lanrobex.metafile.reader.records;

import android.graphics.Point;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_SETVIEWPORTORG: the device point that the window origin maps to.
 */
public class SetViewportOrgRecord extends DrawingRecord {

	private int x;
	private int y;

	public SetViewportOrgRecord() {
		super(0x020D);
	}

	public SetViewportOrgRecord(int x, int y) {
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
		device.setViewportOrigin(new Point(x, y));
		device.updateMatrix();
	}
}
