package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.ControlRecord;

/**
 * META_SETMAPPERFLAGS: how the font mapper matches aspect ratios; fonts here come from
 * the typeface by name, so there is nothing to match.
 */
public class SetMapperFlagsRecord extends DrawingRecord implements ControlRecord {

	public SetMapperFlagsRecord() {
		super(0x0231);
	}
}
