package com.lanrobex.drawing.shapes;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;

/**
 * Base of the records that change the clip region; regionMode says how the new area combines
 * with the current clip (RGN_AND, RGN_OR, RGN_XOR, RGN_DIFF, RGN_COPY).
 */
public abstract class ClipRecord extends DrawingRecord {

	protected Region.Op regionMode;

	protected ClipRecord(int id, Region.Op regionMode) {
		super(id);
		this.regionMode = regionMode;
	}

	protected Region.Op toRegionMode(int mode) {
		switch (mode) {
			case 1:
				return Region.Op.INTERSECT;
			case 2:
				return Region.Op.UNION;
			case 3:
				return Region.Op.XOR;
			case 4:
				return Region.Op.DIFFERENCE;
			default:
				return Region.Op.REPLACE;
		}
	}

	/**
	 * A canvas only narrows its clip, so a union (or xor) becomes the path together with the
	 * current clip's bounds, and a copy starts from the whole picture.
	 */
	protected void applyClip(PlaybackDevice device, Path clip) {
		if (regionMode == Region.Op.DIFFERENCE) {
			device.clipPath(clip, true);
		} else if (regionMode == Region.Op.INTERSECT) {
			device.clipPath(clip, false);
		} else {
			if (regionMode != Region.Op.REPLACE) {
				Rect current = device.getCanvas().getClipBounds();
				clip.addRect(current.left, current.top, current.right, current.bottom, Path.Direction.CW);
			}
			device.resetClip();
			device.clipPath(clip, false);
		}
	}
}
