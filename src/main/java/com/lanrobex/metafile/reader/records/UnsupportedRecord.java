package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.render.ControlRecord;
import com.lanrobex.metafile.wmf.records.UnknownRecord;

/**
 * A record whose type the reader has no class for; its body is skipped.
 */
public class UnsupportedRecord extends UnknownRecord implements ControlRecord {

	public UnsupportedRecord(int id) {
		super(id);
	}
}
