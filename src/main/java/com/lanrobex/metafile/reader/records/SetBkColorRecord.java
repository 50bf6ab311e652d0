package com.lanrobex.metafile.reader.records;

/**
 * META_SETBKCOLOR: the background colour, a ColorRef as in the EMF record.
 */
public class SetBkColorRecord extends com.lanrobex.metafile.wmf.commands.SetBkColorRecord {

	public SetBkColorRecord() {
		super();
	}
}
