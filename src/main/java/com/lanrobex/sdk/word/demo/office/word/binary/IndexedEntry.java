/*
 * Pairs an end index with a 16-bit flag word, reading the index as an unsigned short before the
 * flags.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

public class IndexedEntry {
	
	public IndexedEntry(int index)
	{
		endIndex = index;
	}

	public IndexedEntry(OleStream source) throws IOException
	{
		endIndex = source.readUnsignedShort();
		cpFlags = source.getShort();		
	}
	
	int endIndex;
	public int getEndIndex()
	{
		return endIndex;
	}
	short cpFlags;
}
