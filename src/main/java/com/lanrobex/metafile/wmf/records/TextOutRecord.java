/*
 * Parses a text-output record into a TextOutData: position, text length, option flags, an optional
 * clip rectangle and the text bytes. When the record is long enough, it also reads one signed word
 * per byte and stores them as offsets. The position also widens the reader's bounds.
 */
package com.lanrobex.metafile.wmf.records;

import android.graphics.Point;

import com.lanrobex.metafile.record.common.text.AbstractTextOutRecord;
import com.lanrobex.metafile.record.data.TextOutData;
import com.lanrobex.metafile.stream.BinaryReader;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class TextOutRecord extends AbstractTextOutRecord
{
	public TextOutRecord()
	{
		super(2610);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{

		textData = new TextOutData();
		int y = reader.readShort();
		int x = reader.readShort();
		((BinaryReader) reader).updateBounds(x, y);
		((TextOutData) textData).setPosition(new Point(x, y));
		int textLength = reader.readShort();
		if (textLength < 0)
		{
			throw new IOException("Invalid text length: " + textLength);
		}
		((TextOutData) textData).setOptions(reader.readWord());
		int readSize = 8; // x,y, textLength, fOptions.
		if ((((TextOutData) textData).getOptions() & (ETO_OPAQUE | ETO_CLIPPED)) != 0)
		{
			// ETO_OPAQUE or ETO_CLIPPED adds an 8-byte rectangle
			readSize += 8;
			((TextOutData) textData).setClipped(true);
			((TextOutData) textData).setClipRect(reader.readRect());
		}

		byte[] b = reader.readBytes(textLength);
		((TextOutData) textData).setText(b);
		// Text is padded to a whole word, so 5 bytes of text consume 6 and textLength becomes 6
		// for the size check below.
		if (textLength % 2 == 1)
		{
			// advance one byte.
			reader.readByte();
			textLength++;
		}
		// Offsets exist only if bytes remain after the fixed fields, the clip rectangle and the
		// padded text. For example, size 14 with length 5 and no clip gives 8 + 6 = 14, so no
		// offsets are read.
		if (size > (readSize + textLength))
		{
			int[] offsets = new int[b.length];
			for (int i = 0; i < b.length; i++)
			{
				offsets[i] = reader.readSignedWord();
			}
			((TextOutData) textData).setOffsets(offsets);
		}

	}
}
