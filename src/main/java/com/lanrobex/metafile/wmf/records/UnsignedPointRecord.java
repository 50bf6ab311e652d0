/*
 * Holds a point read as unsigned y then x, each between 0 and 65535, under its own fixed record
 * id; the constructor takes x first.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class UnsignedPointRecord extends DrawingRecord
{
	protected int pointX, pointY;

	public UnsignedPointRecord(int x, int y)
	{
		this();
		pointX = x;
		pointY = y;
	}

	public UnsignedPointRecord()
	{
		super(544);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		pointY = reader.readUnsignedShort();
		pointX = reader.readUnsignedShort();
	}
}
