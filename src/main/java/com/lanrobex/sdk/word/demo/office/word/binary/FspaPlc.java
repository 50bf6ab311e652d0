/*
 * Holds the anchor table of floating shapes: TypedFcList keeps the character positions in fcs and
 * the parsed Fspa records in items, and this subclass supplies the 26-byte item size and the Fspa
 * reader. shiftCpsFrom moves anchors forward after a character is inserted.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

public class FspaPlc extends TypedFcList
{

    public FspaPlc(OleStream tableStream, int offset)
            throws IOException
    {
        super(tableStream, offset);
    }

    @Override
    public int getDataSize()
    {
        return Fspa.getSize();
    }

    /**
     * Finds the first cp at or after the given one and adds one to it and to every later cp. For
     * fcs [0, 5, 10] and cp 5 the result is [0, 6, 11]. When every cp is below cp, the index ends
     * at fcs.size() and nothing changes.
     */
    public void shiftCpsFrom(int cp)
    {
        int insertionIndex = -1;
        for (int i = 0; i < fcs.size(); i++)
        {
            if (fcs.get(i) >= cp)
            {
                insertionIndex = i;
                break;
            }
            else
            {
                insertionIndex = fcs.size();
            }
        }
        for (int i = insertionIndex; i < fcs.size(); i++)
        {
            fcs.set(i, fcs.get(i) + 1);
        }
    }

    protected synchronized Fspa readFspa(OleStream tableStream)
            throws IOException
    {
        return new Fspa(tableStream);
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder("CPs: ");
        b.append(fcs.toString());
        b.append("\n SPAs: ");
        b.append(java.util.Arrays.toString(items.toArray()));
        return b.toString();
    }

    @Override
    protected Object readItem(OleStream tableStream) throws IOException
    {
        return readFspa(tableStream);
    }

	public void incrementCount() {
		position++;
	}

}
