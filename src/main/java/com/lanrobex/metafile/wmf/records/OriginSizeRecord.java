/*
 * Reads two words followed by a signed height and width, or takes them from the constructor in
 * that same order; there is no play behaviour.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class OriginSizeRecord extends DrawingRecord
{
	protected int firstValue;
	protected int secondValue;
	protected int height;
	protected int width;

	public OriginSizeRecord(int first, int second, int height, int width)
	{

		this();
		firstValue = first;
		secondValue = second;
		this.height = height;
		this.width = width;
	}

	public OriginSizeRecord()
	{
		super(1065);
	}
	@Override	
	public void readFrom(DataReader reader, int size) throws IOException
	{
		firstValue = reader.readWord();
		secondValue = reader.readWord();
		// Height and width are read with readSignedWord so negative extents keep their sign, while
		// the first two values use readWord.
		height = reader.readSignedWord();
		width = reader.readSignedWord();
		
	}

}
