/*
 * Carries a mode word, a ColorRef and a point, which come from the stream or from the constructor;
 * the class adds no play behaviour of its own.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.wmf.objects.ColorRef;

import java.io.IOException;

public class ColorRefPointRecord extends DrawingRecord
{

	protected int mode;
	protected ColorRef colorRef;
	protected int x;
	protected int y;

	public ColorRefPointRecord(int mode2, ColorRef colorRef2, int y2, int x2)
	{
		this();
		mode = mode2;
		colorRef = colorRef2;
		y = y2;
		x = x2;
	}

	public ColorRefPointRecord()
	{
		super(1352);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		// The stream order is mode, color, y, then x, and the ColorRef constructor reads its own
		// bytes from the same reader.
		mode = reader.readUnsignedShort();
		colorRef = new ColorRef(reader);
		y = reader.readUnsignedShort();
		x = reader.readUnsignedShort();
	}

}
