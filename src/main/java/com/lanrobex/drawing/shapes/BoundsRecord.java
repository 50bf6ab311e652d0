/*
 * Reads one rectangle from the stream as the record's bounds, and reports its width and height in
 * toString.
 */
package com.lanrobex.drawing.shapes;

import android.graphics.Rect;

import java.io.IOException;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;

public class BoundsRecord extends DrawingRecord {

	protected Rect bounds;

	protected BoundsRecord(int recordFunction) {
		super(recordFunction);
	}

	@Override
	public void read(DataReader reader, int recordFunction)
			throws IOException {
		bounds = reader.readRect();
	}

	@Override
	public String toString() {
		// bounds is set only by read or subclasses, so this needs read to have run first.
		return super.toString() + String.format(" w: %1$d h: %2$d", bounds.width(), bounds.height());
	}
}
