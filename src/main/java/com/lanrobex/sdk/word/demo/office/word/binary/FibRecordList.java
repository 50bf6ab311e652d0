/*
 * A TypedFcList whose items are IndexedEntry objects read directly from the stream. The overridden
 * readItem delegates to readRecord, and getDataSize reports 4 as the data size to the base list.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import java.io.IOException;

public class FibRecordList extends TypedFcList
{
	public FibRecordList()
	{
	}

	public FibRecordList(OleStream stream, int cb) throws IOException
	{
		super(stream, cb);
	}

	@Override
	public int getDataSize()
	{
		return 4;
	}

	protected synchronized IndexedEntry readRecord(OleStream stream) throws IOException
	{
		return new IndexedEntry(stream);
	}

	@Override
	protected Object readItem(OleStream stream) throws IOException
	{
		return readRecord(stream);
	}

}
