package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.ControlRecord;

/**
 * META_SETTEXTJUSTIFICATION: extra space for the break characters of the following text;
 * text is drawn without it.
 */
public class SetTextJustificationRecord extends DrawingRecord implements ControlRecord {

	public SetTextJustificationRecord() {
		super(0x020A);
	}
}
