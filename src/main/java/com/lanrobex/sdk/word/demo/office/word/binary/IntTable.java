/*
 * Reads a counted table of ints from a stream and serves them by index. The header is a 0xFFFF
 * marker, a count of at most 16380, and an element size that must be 10. Each entry then carries
 * two fixed 16-bit fields (0, then 0x100), the stored int, and 4 skipped bytes. Any mismatch
 * raises AssertionError.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;
import java.io.IOException;

public class IntTable
{
	int [] values;

	public IntTable(OleStream stream, int n) throws IOException
	{
		int vType = stream.readUnsignedShort();
		int vCount = 0;
		// the table must start with the 0xFFFF marker, followed by the count
		if (vType != 0xFFFF)
			throw new AssertionError();
		if (vType == 0xFFFF)
		{
			vCount = stream.readUnsignedShort();
			if (vCount > 16380)
			{
				throw new AssertionError();
			}
		}
		int sizeOfElement = stream.readUnsignedShort();
		if (sizeOfElement != 10)
			throw new AssertionError();

		values = new int [vCount];
		for (int i = 0; i < vCount; ++i)
		{
			int item = stream.readUnsignedShort();
			if (item != 0)
				throw new AssertionError();
			item = stream.readUnsignedShort();
			if (item != 0x100)
				throw new AssertionError();
			values[i] = stream.getInt();
			stream.seek(SeekOrigin.current, 4);
		}
	}

	/**
	 * Any index outside 0 to values.length - 1 raises AssertionError.
	 */
	public int getValue(int i)
	{
		if (values == null)
			throw new AssertionError();

		if (i < 0)
			throw new AssertionError();

		if (i >= values.length)
			throw new AssertionError();

		return ((i >= 0 && i < values.length) ? values[i] : -1);
	}
}
