package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.render.EndOfFileRecord;

/**
 * META_EOF: the last record of a WMF (or EMR_EOF of an EMF).
 */
public class EofRecord extends EndOfFileRecord {

	public EofRecord() {
		super(0x0000);
	}
}
