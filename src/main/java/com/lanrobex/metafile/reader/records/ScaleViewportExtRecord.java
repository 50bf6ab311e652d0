package com.lanrobex.metafile.reader.records;

import android.graphics.Rect;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.FourShortRecord;

/**
 * META_SCALEVIEWPORTEXT: multiplies the viewport extent by two fractions. The values are y denominator, y numerator, x denominator, x numerator.
 */
public class ScaleViewportExtRecord extends FourShortRecord {

	@Override
	public void play(PlaybackDevice device) {
		Rect extent = device.getViewportRect();
		if (extent == null || firstShort == 0 || thirdShort == 0) {
			return;
		}
		device.setViewportRect(new Rect(0, 0, extent.width() * fourthShort / thirdShort,
				extent.height() * secondShort / firstShort));
		device.updateMatrix();
	}
}
