package com.lanrobex.metafile.reader.records;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.OriginSizeRecord;
import com.lanrobex.wmf.records.LogBrush;
import com.lanrobex.wmf.records.RegionData;

/**
 * META_FRAMEREGION: draws the border of a region object with the colour of a brush object; the
 * values are the region and brush indices and the border's height and width.
 */
public class FrameRegionRecord extends OriginSizeRecord {

	@Override
	public void play(PlaybackDevice device) {
		DrawableObject region = device.getObject(firstValue);
		DrawableObject brush = device.getObject(secondValue);
		if (region instanceof RegionData && brush instanceof LogBrush) {
			Path outline = new Path();
			for (Rect r : ((RegionData) region).getRects()) {
				Path rect = new Path();
				rect.addRect(r.left, r.top, r.right, r.bottom, Path.Direction.CW);
				outline.op(rect, Path.Op.UNION);
			}
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(((LogBrush) brush).getColor());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(width, height));
			device.getCanvas().drawPath(outline, paint);
		}
	}
}
