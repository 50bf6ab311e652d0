package com.lanrobex.metafile.reader.records;

/**
 * META_SETTEXTCOLOR: the text colour, a ColorRef as in the EMF record.
 */
public class SetTextColorRecord extends com.lanrobex.metafile.wmf.commands.SetTextColorRecord {

	public SetTextColorRecord() {
		super();
	}
}
