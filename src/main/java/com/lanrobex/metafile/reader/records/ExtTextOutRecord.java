package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.data.TextOutData;

/**
 * META_EXTTEXTOUT: text at a point with options, an optional rectangle and character advances.
 * EMR_EXTTEXTOUTW gives its text to the constructor.
 */
public class ExtTextOutRecord extends com.lanrobex.metafile.wmf.records.TextOutRecord {

	public ExtTextOutRecord() {
		super();
	}

	public ExtTextOutRecord(TextOutData data) {
		this();
		textData = data;
	}
}
