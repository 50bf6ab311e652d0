/*
 * Looks up a region object by the index read from the record and paints its path in white with a
 * difference blend. This inverts every covered pixel, since |255 - c| is 255 - c on each colour
 * channel; for example, a red of 40 becomes 215.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.records.RegionData;

import java.io.IOException;

/**
 * META_INVERTREGION: inverts the colours inside a region object.
 */
public class InvertRegionRecord extends DrawingRecord {

	private int region;

	public InvertRegionRecord() {
		super(0x012A);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		region = reader.readWord();
	}

	@Override
	public void play(PlaybackDevice device) {
		DrawableObject o = device.getObject(region);
		// An index that holds no object, or one that is not a region, draws nothing.
		if (o instanceof RegionData) {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setBlendMode(BlendMode.DIFFERENCE);
			device.getCanvas().drawPath(((RegionData) o).toPath(), paint);
		}
	}
}
