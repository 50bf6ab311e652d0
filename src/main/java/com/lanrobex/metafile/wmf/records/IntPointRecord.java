/*
 * Holds a signed point that is read as y then x; subclasses reuse this layout through the
 * protected constructor that takes an id.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class IntPointRecord extends DrawingRecord
{
	protected int pointX, pointY;

	public IntPointRecord(int x, int y)
	{
		this();
		pointX = x;
		pointY = y;
	}

	public IntPointRecord()
	{
		super(527);
	}

	/** For the other records whose parameters are a signed y, x pair. */
	protected IntPointRecord(int type)
	{
		super(type);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		// y comes before x on the stream, while the public constructor takes x first.
		pointY = reader.readSignedWord();
		pointX = reader.readSignedWord();
	}
}
