/*
 * Reads a Bitmap16 header and the pattern bits into a pattern brush, then adds that brush to the
 * object table on playback; when no bitmap comes out of the data, no object is added.
 */
package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.wmf.objects.Bitmap16;

import java.io.IOException;

/**
 * META_CREATEPATTERNBRUSH: a 14-byte Bitmap16 (its 4-byte bits field unused), 18 reserved bytes,
 * then the pattern bits.
 */
public class CreatePatternBrushRecord extends DrawingRecord {

	private PatternBrush brush;

	public CreatePatternBrushRecord() {
		super(0x01F9);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		// The extra 4 + 18 matches the unused 4-byte bits field and the 18 reserved bytes that
		// come before the pattern bits.
		Bitmap16 pattern = new Bitmap16(reader, 4 + 18);
		if (pattern.getBitmap() != null) {
			brush = new PatternBrush(pattern.getBitmap());
		}
	}

	@Override
	public void play(PlaybackDevice device) {
		// brush stays null when readFrom got no bitmap, and then this record adds nothing to the
		// table.
		if (brush != null) {
			device.addObject(brush);
		}
	}
}
