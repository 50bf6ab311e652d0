package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * Sets the background mode: 1 TRANSPARENT, 2 OPAQUE. The value is a 16-bit WMF int, or a 32-bit EMF one.
 */
public class SetBkModeRecord extends DrawingRecord {

	private int value;

	public SetBkModeRecord() {
		super(0x0102);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		value = reader.readInt();
	}

	@Override
	public void play(PlaybackDevice device) {
		device.setBkMode(value);
	}
}
