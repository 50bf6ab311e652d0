/*
 * Reads a rectangle in bottom, right, top, left order, and on playback narrows the clip to it
 * through ClipRecord's applyClip.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Path;
import android.graphics.Region;

import com.lanrobex.drawing.shapes.ClipRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_INTERSECTCLIPRECT: narrows the clip region to a rectangle (bottom, right, top, left).
 */
public class IntersectClipRectRecord extends ClipRecord {

	private int left;
	private int top;
	private int right;
	private int bottom;

	public IntersectClipRectRecord() {
		// With INTERSECT fixed as the mode, applyClip always takes its clipPath(clip, false)
		// branch, so the current clip is narrowed and never reset here.
		super(0x0416, Region.Op.INTERSECT);
	}

	public IntersectClipRectRecord(int left, int top, int right, int bottom) {
		this();
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		// The record stores the edges in reverse order, bottom first and left last, while the
		// constructor takes them left first.
		bottom = reader.readSignedWord();
		right = reader.readSignedWord();
		top = reader.readSignedWord();
		left = reader.readSignedWord();
	}

	@Override
	public void play(PlaybackDevice device) {
		Path path = new Path();
		path.addRect(left, top, right, bottom, Path.Direction.CW);
		applyClip(device, path);
	}
}
