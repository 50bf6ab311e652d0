package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;
import java.util.Random;

/**
 * A list definition (LSTF) of the list table: its id, the style of each level and whether it is a
 * simple (one-level) list, with the levels (LVL) that follow the definitions.
 */
public class ListData
{
	private int listId;
	private final short[] levelStyles = new short[9];
	private final boolean simpleList;
	private final ListLevel[] levels;

	public ListData(OleStream data) throws IOException
	{
		listId = data.getInt();
		data.getInt(); // tplc
		for (int i = 0; i < levelStyles.length; i++)
			levelStyles[i] = data.getShort();
		simpleList = (data.readByte() & 1) != 0;
		data.readByte(); // grfhic
		levels = new ListLevel[simpleList ? 1 : 9];
	}

	public int getListId()
	{
		return listId;
	}

	public int getLevelCount()
	{
		return levels.length;
	}

	public ListLevel[] getLevels()
	{
		return levels;
	}

	public void setLevel(int index, ListLevel level)
	{
		levels[index] = level;
	}

	/**
	 * The style linked to a level; 4095 when there is none.
	 */
	public int getLevelStyleId(int level)
	{
		return levelStyles[level] & 0xFFFF;
	}

	/**
	 * A simple list has one level.
	 */
	public boolean isBulleted()
	{
		return simpleList;
	}

	public int newListId()
	{
		listId = new Random().nextInt();
		return listId;
	}
}
