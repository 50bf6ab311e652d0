package com.lanrobex.wmf.records;

import android.graphics.Path;
import android.graphics.Rect;

import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * A region: its bounds and the rectangles that make it up. Read from an EMF RgnData, or built
 * from the scans of a WMF region object; selecting it makes it the clip region.
 */
public class RegionData implements DrawableObject {

	private Rect bounds;
	private Rect[] rects;

	/**
	 * Reads an EMF RgnData: header size, type, rectangle count, size, bounds, then the rectangles.
	 */
	public RegionData(DataReader reader) throws IOException {
		reader.readIntAsLong();
		reader.readIntAsLong();
		int count = reader.readIntAsLong();
		reader.readIntAsLong();
		if (count < 0)
			throw new IOException("Invalid rectangle count: " + count);
		bounds = reader.readRect();
		rects = new Rect[count];
		for (int i = 0; i < count; i++)
			rects[i] = reader.readRect();
	}

	public RegionData(Rect bounds, Rect[] rects) {
		this.bounds = bounds;
		this.rects = rects;
	}

	public Rect getBounds() {
		return bounds;
	}

	public Rect[] getRects() {
		return rects;
	}

	public Path toPath() {
		Path path = new Path();
		path.setFillType(Path.FillType.WINDING);
		if (rects.length == 0)
			path.addRect(bounds.left, bounds.top, bounds.right, bounds.bottom, Path.Direction.CW);
		for (Rect r : rects)
			path.addRect(r.left, r.top, r.right, r.bottom, Path.Direction.CW);
		return path;
	}

	@Override
	public void draw(PlaybackDevice device) {
		device.resetClip();
		device.clipPath(toPath(), false);
	}
}
