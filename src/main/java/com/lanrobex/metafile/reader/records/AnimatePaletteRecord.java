package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.ControlRecord;

/**
 * META_ANIMATEPALETTE. The canvas draws in true colour, so a logical palette changes
 * nothing in the picture.
 */
public class AnimatePaletteRecord extends DrawingRecord implements ControlRecord {

	public AnimatePaletteRecord() {
		super(0x0436);
	}
}
