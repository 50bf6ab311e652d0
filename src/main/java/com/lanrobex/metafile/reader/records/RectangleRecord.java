/*
 * Holds one rectangle as floats. play builds a path through addShape and draws it with both fill
 * and outline, so subclasses such as EllipseRecord only replace addShape to change the shape.
 */
package com.lanrobex.metafile.reader.records;

import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_RECTANGLE: a rectangle (bottom, right, top, left) filled with the brush and outlined with
 * the pen.
 */
public class RectangleRecord extends DrawingRecord {

	/**
	 * Null until readFrom or the four-value constructor sets it, and play and addShape need it
	 * set.
	 */
	protected RectF bounds;

	public RectangleRecord() {
		this(0x041B);
	}

	/**
	 * Lets subclasses keep this reading and playback under their own record id.
	 */
	protected RectangleRecord(int id) {
		super(id);
	}

	public RectangleRecord(int left, int top, int right, int bottom) {
		this();
		bounds = new RectF(left, top, right, bottom);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		// The edges arrive in reverse order, bottom first and left last, while RectF takes left,
		// top, right, bottom.
		int bottom = reader.readSignedWord();
		int right = reader.readSignedWord();
		int top = reader.readSignedWord();
		int left = reader.readSignedWord();
		bounds = new RectF(left, top, right, bottom);
	}

	protected void addShape(Path path) {
		path.addRect(bounds, Path.Direction.CW);
	}

	@Override
	public void play(PlaybackDevice device) {
		Path path = new Path();
		addShape(path);
		device.drawPath(path);
	}
}
