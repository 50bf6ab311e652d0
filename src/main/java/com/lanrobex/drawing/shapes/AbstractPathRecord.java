/*
 * Base for records that hold one or more polylines. read takes the bounds, a polygon count, one
 * point count per polygon, and then each polygon's points through the subclass's readSubpath, so
 * subclasses decode the point format, using readPoints or readAltPoints. draw turns the arrays
 * into one Path of subpaths and sends it to the device, and shouldClosePath chooses between open
 * polylines and closed, filled polygons. draw needs pointCounts and points to be set first, by
 * read or by the setters.
 */
package com.lanrobex.drawing.shapes;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

public abstract class AbstractPathRecord extends DrawingRecord {

	protected Rect bounds;
	protected int[] pointCounts;
	protected Point[][] points;

	protected AbstractPathRecord(int recordFunction) {
		super(recordFunction);
	}

	@Override
	public void draw(PlaybackDevice device) {
		Path path = new Path();
		path.setFillType(device.getFillType());

		// Example: pointCounts {3,2} gives moveTo, lineTo, lineTo and then moveTo, lineTo; a count
		// of zero adds an empty subpath.
		for (int subpathIdx = 0; subpathIdx < pointCounts.length; subpathIdx++) {
			Path subpath = new Path();
			subpath.setFillType(device.getFillType());
			for (int pointIdx = 0; pointIdx < pointCounts[subpathIdx]; pointIdx++) {
				if (pointIdx == 0) {
					subpath.moveTo(points[subpathIdx][pointIdx].x, points[subpathIdx][pointIdx].y);
				} else {
					subpath.lineTo(points[subpathIdx][pointIdx].x, points[subpathIdx][pointIdx].y);
				}
			}
			if (shouldClosePath()) {
				subpath.close();
			}
			path.addPath(subpath);
		}

		// The fill comes before the stroke, so the outline is drawn on top of it.
		if (shouldClosePath()) {
			device.fillPath(path, true);
		}
		device.strokePath(path, true);
	}

	/**
	 * Whether each sub-path is closed and the whole path is filled.
	 */
	protected boolean shouldClosePath() {
		return false;
	}

	@Override
	public void read(DataReader reader, int recordFunction)
			throws IOException {
		bounds = reader.readBounds();

		int numberOfPolygons = reader.readIntAsLong();
		reader.readIntAsLong(); // value not used
		// Negative counts are rejected before any array is sized from them.
		if (numberOfPolygons < 0) {
			throw new IOException("Invalid polygon count: " + numberOfPolygons);
		}
		List<Integer> counts = new ArrayList<Integer>();
		for (int i = 0; i < numberOfPolygons; i++) {
			int count = reader.readIntAsLong();
			if (count < 0) {
				throw new IOException("Invalid point count: " + count);
			}
			counts.add(count);
		}
		// points[i] must hold at least pointCounts[i] entries, because draw indexes up to that
		// count.
		pointCounts = new int[numberOfPolygons];
		for (int i = 0; i < numberOfPolygons; i++) {
			pointCounts[i] = counts.get(i);
		}
		points = new Point[numberOfPolygons][];

		for (int i = 0; i < numberOfPolygons; i++) {
			points[i] = readSubpath(reader, pointCounts[i]);
		}
	}

	protected abstract Point[] readSubpath(DataReader reader, int nPoints)
			throws IOException;

	protected Point[] readPoints(DataReader reader, int nPoints)
			throws IOException {
		return reader.readPoints(nPoints);
	}

	protected Point[] readAltPoints(DataReader reader, int nPoints)
			throws IOException {
		return reader.readAltPoints(nPoints);
	}

	public Rect getBounds() {
		return bounds;
	}

	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	public int[] getPointCounts() {
		return pointCounts;
	}

	public void setPointCounts(int[] pointCounts) {
		this.pointCounts = pointCounts;
	}

	public Point[][] getPoints() {
		return points;
	}

	public void setPoints(Point[][] points) {
		this.points = points;
	}
}
