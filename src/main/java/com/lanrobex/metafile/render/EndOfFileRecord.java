package com.lanrobex.metafile.render;

import com.lanrobex.metafile.record.DrawingRecord;

/**
 * The last record of a metafile; reading stops at it.
 */
public abstract class EndOfFileRecord extends DrawingRecord {

	protected EndOfFileRecord(int id) {
		super(id);
	}
}
