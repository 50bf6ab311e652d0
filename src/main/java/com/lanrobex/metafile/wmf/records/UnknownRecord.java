/*
 * Handles any record id passed to it by skipping the whole record body and reporting a size of
 * zero. toString names the id through WmfRecordType when that type knows it.
 */
package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.wmf.enums.WmfRecordType;

import java.io.IOException;

public class UnknownRecord extends DrawingRecord
{

	public UnknownRecord(int id)
	{
		super(id);
	}

	@Override
	public int getSize()
	{
		return 0;
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		reader.skip(size);
	}

	@Override
	public String toString()
	{
		WmfRecordType t = WmfRecordType.fromId(getId());
		return super.toString() + " : " +  (t == null ? " null id " : t.name());
	}

}
