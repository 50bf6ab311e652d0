package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * Deletes an object of the object table; its index becomes free. The value is a 16-bit WMF int, or a 32-bit EMF one.
 */
public class DeleteObjectRecord extends DrawingRecord {

	private int value;

	public DeleteObjectRecord() {
		super(0x01F0);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		value = reader.readInt();
	}

	@Override
	public void play(PlaybackDevice device) {
		device.deleteObject(value);
	}
}
