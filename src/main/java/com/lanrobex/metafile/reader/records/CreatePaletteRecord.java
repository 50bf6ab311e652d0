/*
 * Reads a palette from the record body and, on playback, hands that same object to the device's
 * object table, where later records find it by index.
 */
package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.records.Palette;

import java.io.IOException;

/**
 * META_CREATEPALETTE: adds a palette object to the object table.
 */
public class CreatePaletteRecord extends DrawingRecord {

	/**
	 * Set by readFrom; play passes it on unchanged, so readFrom must run before play.
	 */
	private Palette palette;

	public CreatePaletteRecord() {
		super(0x00F7);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		palette = new Palette(reader);
	}

	@Override
	public void play(PlaybackDevice device) {
		device.addObject(palette);
	}
}
