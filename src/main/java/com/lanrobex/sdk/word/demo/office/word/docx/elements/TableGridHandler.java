package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;

/**
 * A table's grid (tblGrid). The cells carry their own widths (tcW), so the grid columns are read
 * past.
 */
public class TableGridHandler extends ElementHandler {
	public TableGridHandler() {
		super("tblGrid");
	}
}
