package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_SELECTOBJECT: selects the pen, brush, font, palette or region at a 16-bit index of the
 * object table.
 */
public class SelectObjectRecord extends com.lanrobex.metafile.wmf.commands.SelectObjectRecord {

	public SelectObjectRecord() {
		super();
	}

	public SelectObjectRecord(int index) {
		super(index);
	}

	@Override
	public void readFrom(DataReader reader, int length) throws IOException {
		index = reader.readInt();
	}
}
