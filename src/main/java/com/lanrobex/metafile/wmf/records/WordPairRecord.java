/*
 * Stores two words read in stream order, or given to the constructor, under its own fixed record
 * id; it adds no play behaviour.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class WordPairRecord extends DrawingRecord
{

	protected int firstValue;
	protected int secondValue;

	public WordPairRecord(int a, int b)
	{
		this();
		firstValue = a;
		secondValue = b;
	}

	public WordPairRecord()
	{
		super(552);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		firstValue = reader.readWord();
		secondValue = reader.readWord();
	}

}
