/*
 * Reads one page of character-run data and tracks a current run within it. load pulls the page
 * into the inherited buffer, then unpacks lastIndex + 1 character positions followed by one offset
 * byte per run. seek moves currentIndex to the run covering a position, and getSpanProperties
 * parses that run's stored properties through CharacterSprmParser. load must run before the other
 * methods, and it resets currentIndex to 1.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.util2.ArrayUtils;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;
import com.lanrobex.sdk.word.demo.office.word.styles.ByteArrayStream;
import com.lanrobex.sdk.word.demo.office.word.styles.CorruptDocumentException;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import java.io.IOException;

public class SpanPropertyTable extends SectorBuffer
{
	int[] charPositions = new int[101 + 1];
	short[] offsets = new short[101];
	int lastIndex;
	int currentIndex;
	int reserved;
	int reserved2;
	int unused;

	ByteArrayStream propertyBuffer = new ByteArrayStream();
	CharacterSprmParser reader;

	public SpanPropertyTable(DocumentModel context)
	{
		reader = new CharacterSprmParser(context);
	}

    public int getFirstPosition()
	{
		return charPositions[0];
	}

	public int getLastPosition()
	{
		return charPositions[lastIndex];
	}

    public int getCurrentPosition()
	{
        if (currentIndex > lastIndex)
            throw new AssertionError();
		return charPositions[currentIndex];
	}

    public SpanProperties getSpanProperties(ParagraphStyle style) throws IOException
    {
        if ((currentIndex - 1) > lastIndex)
            throw new AssertionError();
        // The stored offset byte counts 2-byte units, so it is doubled into a byte offset within
        // the page. It is taken from the entry two before currentIndex.
        return buildProperties((short)(offsets[currentIndex - 2] * 2), style);
    }

	@Override
	public void load(OleStream stream, int sectorSize) throws IOException
	{
		super.load(stream, sectorSize);

		// the last byte of the page holds the number of runs
		lastIndex = ByteUtil.readUnsignedByteAsInt(buffer, 511);

		if (lastIndex <= 0 || lastIndex > 101)
            throw new CorruptDocumentException();

		for (int i = 0; i < lastIndex + 1; i++)
			charPositions[i] = ByteUtil.readInt(buffer, i * 4);

        // The offset bytes start right after the positions. With 3 runs, the positions fill bytes
        // 0-15 and the offsets sit at bytes 16, 17 and 18.
        int offset = (lastIndex + 1) * 4;
		for (int i = 0; i < lastIndex; i++)
			offsets[i] = (short)ByteUtil.readUnsignedByteAsInt(buffer, offset + i);

		currentIndex = 1;
	}

    private SpanProperties buildProperties(short offset, ParagraphStyle style) throws IOException
    {
        SpanProperties props;
		// A zero offset means there are no stored properties, so defaults are returned. Otherwise
		// the byte at the offset is a length, and that many following bytes are parsed. For
		// example, offset byte 0x20 gives byte 64, and its value n covers bytes 65 to 64 + n.
		if (offset != 0)
        {
		    short pachParaCount = (short)(0xFF & buffer[offset]);
			propertyBuffer.setBuffer(buffer, offset + 1, pachParaCount);
			props = reader.parseCharProps(propertyBuffer, style);
		}
		else
        {
			props = new SpanProperties();
        }

		return props;
    }

	public void seek(int position)
	{
		// Takes a fast path when the current run already covers the position, that is, from
		// charPositions[currentIndex - 1] up to but excluding charPositions[currentIndex].
		if (position < charPositions[currentIndex] && position >= charPositions[currentIndex - 1])
			return;

		int idx = ArrayUtils.binarySearch(charPositions, position, 0, lastIndex);
		// On an exact hit at boundary idx, the run starting at that boundary is chosen. With
		// boundaries 0, 10 and 25, seeking 10 sets currentIndex to 2, which is the run [10, 25).
		if (charPositions[idx] != position)
		{
			currentIndex = idx;
		}
		else
		{
			currentIndex = idx + 1;
		}
	}
}
