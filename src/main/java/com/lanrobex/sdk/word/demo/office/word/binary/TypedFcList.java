package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A PLC whose data items are read, one per position interval, by the subclass's readItem.
 */
public abstract class TypedFcList extends FcArray
{
	protected ArrayList<Object> items = new ArrayList<Object>();

	public TypedFcList()
	{
	}

	public TypedFcList(OleStream tableStream, int lcb) throws IOException
	{
		super(tableStream, lcb);
		for (int i = 0; i < getLength(); i++)
			items.add(readItem(tableStream));
	}

	@Override
	public abstract int getDataSize();

	protected abstract Object readItem(OleStream tableStream) throws IOException;

	public Object get(int index)
	{
		return items.get(index);
	}
}
