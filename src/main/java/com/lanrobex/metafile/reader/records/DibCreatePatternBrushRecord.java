package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.sdk.word.demo.bitmap.BitmapDecoder;

import java.io.IOException;

/**
 * META_DIBCREATEPATTERNBRUSH: brush style, colour usage, then a device-independent bitmap that
 * becomes the pattern of a brush object.
 */
public class DibCreatePatternBrushRecord extends DrawingRecord {

	private PatternBrush brush;

	public DibCreatePatternBrushRecord() {
		super(0x0142);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		reader.readWord(); // style
		reader.readWord(); // colour usage
		if (size > 4) {
			brush = new PatternBrush(BitmapDecoder.decode(reader.readBytes(size - 4)));
		}
	}

	@Override
	public void play(PlaybackDevice device) {
		if (brush != null) {
			device.addObject(brush);
		}
	}
}
