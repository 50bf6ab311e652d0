package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.wmf.records.BitBltRecord;

/**
 * META_PATBLT: paints a rectangle with the brush through a raster operation; the fields are those
 * of the WMF bit block record without a source bitmap.
 */
public class PatBltRecord extends BitBltRecord {

	public PatBltRecord() {
		super();
	}
}
