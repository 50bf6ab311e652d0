/*
 * Parses a font object and, on play, registers it in the device's object table. The index the
 * device returns is kept so that toString can report it.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.wmf.commands.CreateFontRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.wmf.objects.FontObject;

import java.io.IOException;

public class SelectFontRecord extends CreateFontRecord
{
	private FontObject font;

	private int index;

	public SelectFontRecord()
	{
		super(764);
	}

	public SelectFontRecord(FontObject f)
	{
		this();
		font = f;

	}

	@Override
	public void play(PlaybackDevice device)
	{
		// index stays zero until play has run.
		index = device.addObject(font);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		// The FontObject constructor is given the record size along with the reader.
		font = new FontObject(reader, size);
	}

	@Override
	public String toString()
	{
		return super.toString() + "font: " + font.toString() + " index:" + index;
	}
}
