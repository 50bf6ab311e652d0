/*
 * Holds a rectangle read as unsigned bottom, right, top and left shorts; the constructor takes the
 * same order.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class RectRecord extends DrawingRecord
{

	protected int bottom;
	protected int left;
	protected int right;
	protected int top;

	public RectRecord(int bottom, int right, int top, int left)
	{
		this();
		this.bottom = bottom;
		this.right = right;
		this.top = top;
		this.left = left;
	}

	public RectRecord()
	{
		super(1045);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		// With unsigned reads each value lies between 0 and 65535, so a coordinate stored as a
		// negative 16-bit value comes out large.
		bottom = reader.readUnsignedShort();
		right = reader.readUnsignedShort();
		top = reader.readUnsignedShort();
		left = reader.readUnsignedShort();
	}

}
