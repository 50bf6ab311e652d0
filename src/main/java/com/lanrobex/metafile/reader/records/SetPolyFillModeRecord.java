package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * Sets the polygon fill mode: 1 ALTERNATE, 2 WINDING. The value is a 16-bit WMF int, or a 32-bit EMF one.
 */
public class SetPolyFillModeRecord extends DrawingRecord {

	private int value;

	public SetPolyFillModeRecord() {
		super(0x0106);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		value = reader.readInt();
	}

	@Override
	public void play(PlaybackDevice device) {
		device.setPolyFillMode(value);
	}
}
