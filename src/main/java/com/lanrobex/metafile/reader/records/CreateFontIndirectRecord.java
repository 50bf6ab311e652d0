package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.wmf.records.SelectFontRecord;

/**
 * META_CREATEFONTINDIRECT: a font object for the first free index of the object table.
 */
public class CreateFontIndirectRecord extends SelectFontRecord {

	public CreateFontIndirectRecord() {
		super();
	}
}
