package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

/**
 * A list format override (LFO): the list it applies to and its level overrides (LFOLVL), which
 * follow all the overrides in the table stream.
 */
public class ListOverride
{
	private int listId;
	private final ListOverrideLevel[] levels;

	public ListOverride(OleStream data) throws IOException
	{
		listId = data.getInt();
		data.getInt(); // unused
		data.getInt(); // unused
		levels = new ListOverrideLevel[data.readUnsignedByte()];
		data.readByte(); // ibstFltAutoNum
		data.readByte(); // grfhic
		data.readByte(); // unused
	}

	public int getOverriddenListId()
	{
		return listId;
	}

	public void setOverriddenListId(int listId)
	{
		this.listId = listId;
	}

	public int getOverrideCount()
	{
		return levels.length;
	}

	public ListOverrideLevel[] getOverrideLevels()
	{
		return levels;
	}

	public void setOverrideLevel(int index, ListOverrideLevel level)
	{
		levels[index] = level;
	}
}
