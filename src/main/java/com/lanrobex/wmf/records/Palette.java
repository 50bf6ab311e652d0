/*
 * Reads a palette record as a skipped 16-bit value, an entry count, then that many four-byte
 * entries; drawing it has no effect.
 */
package com.lanrobex.wmf.records;

import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class Palette implements DrawableObject {
	
	private int entryCount;
	private PaletteEntry entries[];
	
	public Palette(DataReader reader) throws IOException
	{
		reader.readShort();
		entryCount = reader.readShort();
		// Negative counts are rejected; 0 gives an empty entry array.
		if (entryCount < 0)
			throw new IOException("Invalid palette entry count: " + entryCount);
		entries = new PaletteEntry[entryCount];
		for (int i = 0; i < entryCount; i++)
			entries[i] = new PaletteEntry(reader);
	}

	@Override
	public void draw(PlaybackDevice device) {
		
	}

}
