package com.lanrobex.metafile.reader.util;

/**
 * Character sets of the fonts (the charset byte of a font object).
 */
public enum FontCharset {
	ANSI_CHARSET(0),
	SYMBOL_CHARSET(2),
	RUSSIAN_CHARSET(204),
	;

	private int value;

	FontCharset(int v) {
		this.value = v;
	}

	public int getValue() {
		return value;
	}
}
