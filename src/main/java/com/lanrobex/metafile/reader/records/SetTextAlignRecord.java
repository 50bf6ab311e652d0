package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_SETTEXTALIGN: the text alignment flags, a 16-bit WMF value.
 */
public class SetTextAlignRecord extends com.lanrobex.metafile.wmf.commands.SetTextAlignRecord {

	public SetTextAlignRecord() {
		super();
	}

	@Override
	public void readFrom(DataReader reader, int length) throws IOException {
		mode = reader.readWord();
	}
}
