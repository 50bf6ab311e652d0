/*
 * Same layout as FourShortRecord, four words in stream order, but registered under a different
 * fixed record id and with no play behaviour.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class FourShortRecordB extends DrawingRecord
{
	protected int firstShort;
	protected int secondShort;
	protected int thirdShort;
	protected int fourthShort;

	public FourShortRecordB(int short1, int short2, int short3, int short4)
	{
		this();
		firstShort = short1;
		secondShort = short2;
		thirdShort = short3;
		fourthShort = short4;
	}

	public FourShortRecordB()
	{
		super(1040);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		// The constructor takes values in the order readFrom stores them, so firstShort always
		// matches the first word on the stream.
		firstShort = reader.readWord();
		secondShort = reader.readWord();
		thirdShort = reader.readWord();
		fourthShort = reader.readWord();
	}
}
