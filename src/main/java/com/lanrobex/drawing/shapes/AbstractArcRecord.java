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
			startAngle = angleOf(endPoint);
			float endAngle = angleOf(startPoint);
			arcAngle = endAngle - startAngle;
		} else {
			startAngle = angleOf(startPoint);
			float endAngle = angleOf(endPoint);
			arcAngle = endAngle - startAngle;
		}

		// angleOf gives the direction from the point to the centre; half a turn more gives the
		// direction of the radial through the point. The sweep is unchanged.
		startAngle = (float) (Math.PI + startAngle);

		return new float[] { startAngle, arcAngle };
	}

	/**
	 * Angle of the vector from the point to the centre of the bounds, on the ellipse scaled to a
	 * circle (the angle that Path.arcTo takes).
	 */
	private float angleOf(Point p) {
		float rx = Math.max(bounds.width() / 2, 1e-6f);
		float ry = Math.max(bounds.height() / 2, 1e-6f);
		return (float) Math.atan2((bounds.centerY() - p.y) / ry, (bounds.centerX() - p.x) / rx);
	}

	public void setGeometry(RectF bounds, Point startPoint, Point endPoint) {
		this.bounds = bounds;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

}
