/*
 * A TypedFcList whose items are FormatException records, each holding a font name, family and code
 * built by readEntry. The two lookups scan the base class's fcs list for an id, or its items list
 * for a code.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;
import java.io.IOException;

public class FontTable extends TypedFcList
{
	public FontTable()
	{
		super();
	}

	public FontTable(OleStream stream, int n) throws IOException
	{
		super(stream, n);
	}

	/**
	 * Does a linear scan and returns the first matching position, or -1 when nothing matches. Each
	 * element of fcs must be an Integer, or the cast fails.
	 */
	public int indexOfValue(int id)
	{
		for (int i = 0; i < fcs.size(); i++)
		{
			if (((Integer)(fcs.get(i))).intValue() == id)
				return i;
		}
		return -1;
	}

	public int indexOfCode(int code)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (((FormatException)(items.get(i))).code == code)
				return i;
		}
		return -1;
	}

	@Override
	public int getDataSize()
	{
		return 30;
	}

	/**
	 * Each entry takes 30 bytes, which matches getDataSize: a 2-byte name length, always 9
	 * two-byte chars (18 bytes), a 2-byte family, 4 skipped bytes and a 4-byte code. The name
	 * keeps min(length, 9) chars, so a length of 5 keeps 5 chars and a length of 12 keeps all 9.
	 */
	protected synchronized FormatException readEntry(OleStream stream) throws IOException
	{
		FormatException ret = new FormatException();
		char [] chars = new char [9];
		int count = stream.readUnsignedShort();
		for (int i = 0; i < chars.length; ++i)
		{
			chars[i] = stream.getChar();
		}
		ret.name = new String(chars, 0, Math.min(count , chars.length));

		ret.family = stream.readUnsignedShort();
		stream.seek(SeekOrigin.current, 4);
		ret.code = stream.getInt();
		return ret;
	}

	@Override
	protected Object readItem(OleStream stream) throws IOException
	{
		return readEntry(stream);
	}

}
