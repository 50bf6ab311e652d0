package com.lanrobex.metafile.reader.records;

import android.graphics.Rect;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.wmf.records.UnsignedPointRecord;

/**
 * META_OFFSETCLIPRGN: moves the clip region by the offsets (16-bit signed values). The canvas
 * keeps the bounds of the clip, which move.
 */
public class OffsetClipRgnRecord extends UnsignedPointRecord {

	@Override
	public void play(PlaybackDevice device) {
		Rect clip = device.getCanvas().getClipBounds();
		clip.offset((short) pointX, (short) pointY);
		device.resetClip();
		device.getCanvas().clipRect(clip);
	}
}
