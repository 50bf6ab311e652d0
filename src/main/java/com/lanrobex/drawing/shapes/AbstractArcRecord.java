package com.lanrobex.drawing.shapes;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.shapes.ArcShape;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;

/**
 * Base for arc-style records, holding the bounding box and the two points where the arc starts and
 * stops.
 */
public abstract class AbstractArcRecord extends DrawingRecord {

	protected RectF bounds;
	protected Point startPoint;
	protected Point endPoint;

	protected ArcShape arc;

	protected AbstractArcRecord(int recordFunction, RectF bounds, Point startPoint, Point endPoint) {
		super(recordFunction);
		this.bounds = bounds;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	/**
	 * Returns {startAngle, arcAngle} in radians. Unless the direction is clockwise, the two points
	 * swap roles, so the sweep runs from endPoint to startPoint.
	 */
	protected float[] computeAngles(PlaybackDevice device) {
		float startAngle, arcAngle;
		// 2 = AD_CLOCKWISE
		if (device.getArcDirection() != 2) {
			startAngle = (float) Math.atan2(endPoint.y, endPoint.x);
			float endAngle = (float) Math.atan2(startPoint.y, startPoint.x);
			arcAngle = endAngle - startAngle;
		} else {
			startAngle = (float) Math.atan2(startPoint.y, startPoint.x);
			float endAngle = (float) Math.atan2(endPoint.y, endPoint.x);
			arcAngle = endAngle - startAngle;
		}

		// Rotates the start angle by half a turn. The sweep is unchanged. Example: a point at (1,
		// 0) gives atan2 0, which becomes about 3.14159.
		startAngle = (float) (Math.PI + startAngle);

		return new float[] { startAngle, arcAngle };
	}

	public void setGeometry(RectF bounds, Point startPoint, Point endPoint) {
		this.bounds = bounds;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

}
