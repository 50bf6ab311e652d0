package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A PLC of the table stream: n + 1 character positions, followed in the stream by n data items of
 * getDataSize() bytes each. This class reads the positions and walks them with a cursor
 * (position) as the text is read.
 */
public class FcArray
{
	protected ArrayList<Integer> fcs = new ArrayList<Integer>();
	protected int position;

	public FcArray()
	{
	}

	/**
	 * Reads the positions of a PLC of lcb bytes from the stream's current offset.
	 */
	public FcArray(OleStream tableStream, int lcb) throws IOException
	{
		int count = (lcb - 4) / (4 + getDataSize());
		for (int i = 0; i <= count; i++)
			fcs.add(tableStream.getInt());
	}

	/**
	 * Size in bytes of one data item; a plain PLC has none.
	 */
	public int getDataSize()
	{
		return 0;
	}

	/**
	 * Number of data items, one less than the number of positions.
	 */
	public int getLength()
	{
		return fcs.size() - 1;
	}

	/**
	 * Past the last position there is none to reach: the cursors that walk up to a position stop.
	 */
	public int getFc(int index)
	{
		return index < fcs.size() ? fcs.get(index) : Integer.MAX_VALUE;
	}

	public int getLastFc()
	{
		return fcs.get(fcs.size() - 1);
	}

	public int getCurrentIndex()
	{
		return position;
	}

	/**
	 * The last position ends the last item and is never current: DocumentConverter ends the last
	 * section itself, and the last item of a story's PLC is the guard paragraph, not an entry.
	 */
	public boolean isCurrentEqual(int cp)
	{
		return position < fcs.size() - 1 && fcs.get(position) == cp;
	}

	/**
	 * Moves the cursor over the positions below cp; a position equal to cp stays current.
	 */
	public void advancePast(int cp)
	{
		while (position < fcs.size() && fcs.get(position) < cp)
			position++;
	}

	/**
	 * Puts the cursor on the first position above cp.
	 */
	public void seekFirstAfter(int cp)
	{
		position = 0;
		while (position < fcs.size() && fcs.get(position) <= cp)
			position++;
	}
}
