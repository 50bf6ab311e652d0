package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.records.LogPen;

import java.io.IOException;

/**
 * META_CREATEPENINDIRECT: a 16-bit pen style, the width (x; y is unused), and a ColorRef. The pen
 * goes to the first free index of the object table.
 */
public class CreatePenIndirectRecord extends DrawingRecord {

	private LogPen pen;

	public CreatePenIndirectRecord() {
		super(0x02FA);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		int style = reader.readWord();
		int width = reader.readSignedWord();
		reader.readSignedWord();
		int color = reader.readRgb();
		pen = new WmfPen(style, width, color);
	}

	@Override
	public void play(PlaybackDevice device) {
		device.addObject(pen);
	}

	private static class WmfPen extends LogPen {
		WmfPen(int style, int width, int color) {
			super(style, color);
			this.width = width;
		}
	}
}
