package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.enums.MapMode;

import java.io.IOException;

/**
 * Sets the mapping mode and maps the window again. The value is a 16-bit WMF int, or a 32-bit EMF one.
 */
public class SetMapModeRecord extends DrawingRecord {

	private int value;

	public SetMapModeRecord() {
		super(0x0103);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		value = reader.readInt();
	}

	@Override
	public void play(PlaybackDevice device) {
		device.setMapMode(MapMode.fromValue(value));
		device.updateMatrix();
	}
}
