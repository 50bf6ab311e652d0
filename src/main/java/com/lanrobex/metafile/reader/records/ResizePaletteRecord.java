package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.ControlRecord;

/**
 * META_RESIZEPALETTE. The canvas draws in true colour, so a logical palette changes
 * nothing in the picture.
 */
public class ResizePaletteRecord extends DrawingRecord implements ControlRecord {

	public ResizePaletteRecord() {
		super(0x0139);
	}
}
