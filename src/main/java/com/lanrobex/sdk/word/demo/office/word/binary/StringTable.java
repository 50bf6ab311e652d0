/*
 * Reads a counted list of strings from a stream and keeps them in a Vector for lookup by index. A
 * leading 0xFFFF switches to 16-bit chars with 16-bit lengths and is followed by the real count;
 * otherwise each string is a byte length plus one byte per char. Each string is followed by
 * extraSize bytes, which are skipped rather than kept.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;
import java.io.IOException;
import java.util.Vector;

public class StringTable
{
	private Vector strings;
	private int extraSize;
	private boolean unicode;

    static final boolean DEBUG = false;

	public StringTable()
	{
	    strings = new Vector();
	    extraSize = 0;
	    unicode = true;
	}

	public StringTable(OleStream stream) throws IOException
	{
		// Without the marker, unicode keeps its default of false, so the byte-per-char branch is
		// taken.
		int nItems = stream.readUnsignedShort();
		// 0xFFFF marks a table of unicode strings; the real count follows
		if (nItems == 0xFFFF)
		{
			nItems = stream.readUnsignedShort();
			unicode = true;
		}
		extraSize = stream.readUnsignedShort();

		strings = new Vector(nItems);

		for (int k = 0; k < nItems; ++k)
		{
		    if(!unicode)
		    {
			short stringLength = stream.readUnsignedByte();
			char [] tmp = new char[stringLength];
			for (int i = 0; i < stringLength; ++i)
			{
			    tmp[i] = (char)stream.readUnsignedByte();
			}
			strings.add(new String(tmp));
		    }
		    else
		    {
		        int stringLength = stream.readUnsignedShort();
		        char [] tmp = new char[stringLength];
		        for (int i = 0; i < stringLength; ++i)
		        {
		            tmp[i] = stream.getChar();
		        }
		        strings.add(new String(tmp));
		    }

			if (extraSize > 0)
			{
				stream.seek(SeekOrigin.current, extraSize);
			}
		}
	}

	public void addString(String s)
	{
		strings.add(s);
	}

	/**
	 * Returns null for an index at or past the end; a negative index makes elementAt throw.
	 */
	public String getString(int index)
	{
		if (index >= strings.size())
        {
            return null;
        }
        return (String)strings.elementAt(index);
	}

	public int size()
	{
		return strings.size();
	}

	public int getExtraSize()
	{
		return extraSize;
	}

	public int getLength()
	{
		return strings.size();
	}

	/**
	 * Returns the live Vector, so changes made through it alter this table.
	 */
	public Vector getStrings()
	{
		return strings;
	}


}
