package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.ControlRecord;

/**
 * META_SELECTPALETTE. The canvas draws in true colour, so a logical palette changes
 * nothing in the picture.
 */
public class SelectPaletteRecord extends DrawingRecord implements ControlRecord {

	public SelectPaletteRecord() {
		super(0x0234);
	}
}
