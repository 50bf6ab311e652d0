package com.lanrobex.metafile.reader.records;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.lanrobex.drawing.shapes.AbstractArcRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_ARC: end point, start point (y then x) and the rectangle (bottom, right, top, left) of the
 * ellipse. The arc runs counter-clockwise from the radial through the start point to the radial
 * through the end point, and is drawn with the pen.
 */
public class ArcRecord extends AbstractArcRecord {

	public ArcRecord() {
		this(0x0817);
	}

	protected ArcRecord(int id) {
		super(id, null, null, null);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		int yEnd = reader.readSignedWord();
		int xEnd = reader.readSignedWord();
		int yStart = reader.readSignedWord();
		int xStart = reader.readSignedWord();
		int bottom = reader.readSignedWord();
		int right = reader.readSignedWord();
		int top = reader.readSignedWord();
		int left = reader.readSignedWord();
		setGeometry(new RectF(left, top, right, bottom), new Point(xStart, yStart), new Point(xEnd, yEnd));
	}

	/**
	 * Adds the arc to the path; the angles are in degrees, the sweep positive.
	 */
	protected void addArc(PlaybackDevice device, Path path, boolean forceMoveTo) {
		float[] angles = computeAngles(device);
		float start = (float) Math.toDegrees(angles[0]);
		float sweep = (float) Math.toDegrees(angles[1]);
		if (sweep <= 0) {
			sweep += 360;
		}
		path.arcTo(bounds, start, sweep, forceMoveTo);
	}

	@Override
	public void play(PlaybackDevice device) {
		Path path = new Path();
		addArc(device, path, true);
		device.strokePath(path);
	}
}
