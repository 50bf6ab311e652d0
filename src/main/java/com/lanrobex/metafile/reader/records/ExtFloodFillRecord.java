package com.lanrobex.metafile.reader.records;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.ColorRefPointRecord;

import java.util.ArrayDeque;

/**
 * META_EXTFLOODFILL: fills with the brush colour from a point outward: mode 0 (FLOODFILLBORDER)
 * up to the border of the given colour, mode 1 (FLOODFILLSURFACE) over the area of that colour.
 * Colours are compared at 4 bits a channel, the coarsest bitmap the renderer makes.
 */
public class ExtFloodFillRecord extends ColorRefPointRecord {

	private static final int FLOODFILLSURFACE = 1;

	@Override
	public void play(PlaybackDevice device) {
		Bitmap bitmap = device.getBitmap();
		float[] p = { (short) x, (short) y };
		device.getCanvas().getMatrix().mapPoints(p);
		int sx = (int) p[0];
		int sy = (int) p[1];
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
			return;
		}
		int color = colorRef.getColor();
		int fill = device.getFillPaint().getColor();
		boolean surface = mode == FLOODFILLSURFACE;
		boolean[] done = new boolean[w * h];
		ArrayDeque<Integer> stack = new ArrayDeque<Integer>();
		stack.push(sy * w + sx);
		while (!stack.isEmpty()) {
			int i = stack.pop();
			int px = i % w;
			int py = i / w;
			if (done[i] || same(bitmap.getPixel(px, py), color) != surface) {
				continue;
			}
			done[i] = true;
			bitmap.setPixel(px, py, fill);
			if (px > 0) stack.push(i - 1);
			if (px < w - 1) stack.push(i + 1);
			if (py > 0) stack.push(i - w);
			if (py < h - 1) stack.push(i + w);
		}
	}

	private static boolean same(int a, int b) {
		return (Color.red(a) >> 4) == (Color.red(b) >> 4) && (Color.green(a) >> 4) == (Color.green(b) >> 4)
				&& (Color.blue(a) >> 4) == (Color.blue(b) >> 4);
	}
}
