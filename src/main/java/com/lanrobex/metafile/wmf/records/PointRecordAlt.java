/*
 * Same signed y-then-x layout as IntPointRecord, but a separate class under its own fixed record
 * id, with a constructor that takes x first.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class PointRecordAlt extends DrawingRecord
{
	protected int pointX, pointY;

	public PointRecordAlt(int x, int y)
	{
		this();
		pointX = x;
		pointY = y;
	}

	public PointRecordAlt()
	{
		super(529);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		pointY = reader.readSignedWord();
		pointX = reader.readSignedWord();
	}
}
