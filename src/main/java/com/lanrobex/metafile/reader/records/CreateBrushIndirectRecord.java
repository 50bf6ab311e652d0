package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.enums.BrushStyle;
import com.lanrobex.wmf.records.LogBrush;

import java.io.IOException;

/**
 * META_CREATEBRUSHINDIRECT: a 16-bit brush style, a ColorRef and a 16-bit hatch style. The brush
 * goes to the first free index of the object table.
 */
public class CreateBrushIndirectRecord extends DrawingRecord {

	private LogBrush brush;

	public CreateBrushIndirectRecord() {
		super(0x02FC);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		BrushStyle style = BrushStyle.fromValue(reader.readWord());
		int color = reader.readRgb();
		int hatch = reader.readWord();
		brush = new LogBrush(style == null ? BrushStyle.BS_SOLID : style, color, hatch);
	}

	@Override
	public void play(PlaybackDevice device) {
		device.addObject(brush);
	}
}
