package com.lanrobex.sdk.word.demo.office.word.loader.doc.binary;

import com.lanrobex.sdk.word.demo.office.word.binary.FcArray;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

/**
 * The bookmark ends (PlcfBkl): the character position after each bookmark, no data items.
 */
public class BookmarkEndPlc extends FcArray
{
	public BookmarkEndPlc(OleStream tableStream, int lcb) throws IOException
	{
		super(tableStream, lcb);
	}
}
