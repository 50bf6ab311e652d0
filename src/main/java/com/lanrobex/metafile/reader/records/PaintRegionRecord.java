/*
 * Reads a region index and, on playback, fills that region's path with the device's current fill
 * paint, leaving the selected objects as they are.
 */
package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.records.RegionData;

import java.io.IOException;

/**
 * META_PAINTREGION: fills a region object with the current brush.
 */
public class PaintRegionRecord extends DrawingRecord {

	private int region;

	public PaintRegionRecord() {
		super(0x012B);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		region = reader.readWord();
	}

	@Override
	public void play(PlaybackDevice device) {
		DrawableObject o = device.getObject(region);
		// An empty index, or one holding something other than a region, is skipped without
		// drawing, because null is never an instance of RegionData.
		if (o instanceof RegionData) {
			device.fillPath(((RegionData) o).toPath());
		}
	}
}
