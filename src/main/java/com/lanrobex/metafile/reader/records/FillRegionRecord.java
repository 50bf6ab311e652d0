package com.lanrobex.metafile.reader.records;

import android.graphics.Paint;

import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.WordPairRecord;
import com.lanrobex.wmf.records.RegionData;

/**
 * META_FILLREGION: fills a region object with a brush object, both given by their index; the
 * selected brush stays.
 */
public class FillRegionRecord extends WordPairRecord {

	@Override
	public void play(PlaybackDevice device) {
		DrawableObject region = device.getObject(firstValue);
		DrawableObject brush = device.getObject(secondValue);
		if (region instanceof RegionData && brush != null) {
			Paint selected = device.getFillPaint();
			brush.play(device);
			device.fillPath(((RegionData) region).toPath());
			device.setFillPaint(selected);
		}
	}
}
