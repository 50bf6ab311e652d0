/*
 * Reads one palette entry as four unsigned bytes in the order flags, red, green, blue, each from 0
 * to 255.
 */
package com.lanrobex.wmf.records;

import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class PaletteEntry {
	
	private int red;
	private int green;
	private int blue;
	private int flags;
	
	public PaletteEntry(DataReader reader) throws IOException
	{
		flags = reader.readUnsignedByte();
		red = reader.readUnsignedByte();
		green = reader.readUnsignedByte();
		blue = reader.readUnsignedByte();
	}
}
