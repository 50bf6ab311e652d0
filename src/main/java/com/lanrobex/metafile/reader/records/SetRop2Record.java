package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.enums.Rop2Mode;

import java.io.IOException;

/**
 * Sets the binary raster operation of pens and brushes. The value is a 16-bit WMF int, or a 32-bit EMF one.
 */
public class SetRop2Record extends DrawingRecord {

	private int value;

	public SetRop2Record() {
		super(0x0104);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		value = reader.readInt();
	}

	@Override
	public void play(PlaybackDevice device) {
		device.setRop2Mode(Rop2Mode.fromValue(value));
	}
}
