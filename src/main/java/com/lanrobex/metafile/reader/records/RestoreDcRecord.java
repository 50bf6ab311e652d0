package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * Restores a saved device context: a negative value counts back from the last one saved, a positive one names the state by its place on the stack (1 the first saved). The value is a 16-bit WMF int, or a 32-bit EMF one.
 */
public class RestoreDcRecord extends DrawingRecord {

	private int value;

	public RestoreDcRecord() {
		super(0x0127);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		value = reader.readInt();
	}

	@Override
	public void play(PlaybackDevice device) {
		int count = value < 0 ? -value : device.getSavedStateCount() - value + 1;
		for (int i = 0; i < count && device.hasSavedState(); i++) {
			device.restoreState();
		}
	}
}
