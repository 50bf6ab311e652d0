/*
 * Parses the document's list definitions and list overrides from a stream and copies them into a
 * DocumentModel as ListProperties. The constructor reads all list headers before their levels,
 * then all override headers before their override levels, matching the order they are stored in
 * the stream. applyToDocument turns each list and override into properties and queues every level
 * style id it finds. updateStyleIds must then be called once to replace those queued ids with
 * section indexes from the document.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ListProperties;
import com.lanrobex.sdk.word.demo.office.word.props.ListPropsValue;
import com.lanrobex.sdk.word.demo.office.word.props.TableProperties;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ListTable
{
	/**
	 * Keyed by list id; SparseArray keeps keys sorted, so applyToDocument visits lists in
	 * ascending id order, not stream order.
	 */
	SparseArray<ListData> lists = new SparseArray<ListData>();
	/**
	 * Overrides in stream order; getLfo and findLfoIndex treat positions in this vector as
	 * 1-based.
	 */
	Vector<ListOverride> lfos = new Vector<ListOverride>();
	Vector pendingIds = new Vector();

	SparseIntArray idToIndex;

	static class PendingStyleUpdate
	{
		int styleId;
		TableProperties levelProps;

		public PendingStyleUpdate(int styleIndex, TableProperties levelProps)
		{
			this.styleId = styleIndex;
			this.levelProps = levelProps;
		}
	}

	/**
	 * Filled by applyToDocument and consumed by updateStyleIds, which sets it to null afterwards.
	 */
	Vector<PendingStyleUpdate> levelStyleUpdates = new Vector<PendingStyleUpdate>();

	static final boolean DEBUG = false;

	public ListTable(OleStream data, int lstoffset, int lfooffset)
			throws IOException
	{
		data.seek(SeekOrigin.begin, lstoffset);
		int lstLength = data.readUnsignedShort();
		int x, y;
		// Keeps stream order, because the sparse array reorders lists by id and the levels must be
		// matched to headers in the order they were read.
		Vector<ListData> master = new Vector<ListData>();
		for (x = 0; x < lstLength; x++)
		{
			ListData dataObj = new ListData(data);
			lists.put(dataObj.getListId(), dataObj);
			master.add(dataObj);
		}
		// Levels follow all the headers in the stream, so each list receives the next
		// getLevelCount() level records in turn.
		for (x = 0; x < lstLength; x++)
		{
			ListData dataObj = master.elementAt(x);
			int levels = dataObj.getLevelCount();
			for (y = 0; y < levels; y++)
			{
				ListLevel lvl = new ListLevel(data);
				dataObj.setLevel(y, lvl);
			}
		}

		data.seek(SeekOrigin.begin, lfooffset);
		// The override count is a 4-byte int, whereas the list count above is an unsigned short.
		lstLength = data.getInt();
		for (x = 0; x < lstLength; x++)
		{
			ListOverride dataObj = new ListOverride(data);
			lfos.add(dataObj);
		}
		for (x = 0; x < lstLength; x++)
		{
			ListOverride dataObj = lfos.elementAt(x);
			int levels = dataObj.getOverrideCount();
			for (y = 0; y < levels; y++)
			{
				// skip padding bytes, then step back onto the first real byte
				Byte tmp = -1;
				// Bytes equal to -1 are skipped; the first other byte ends the loop and the seek
				// back by one leaves it for ListOverrideLevel to read.
				while (tmp == -1)
				{
					tmp = data.readByte();
				}
				data.seek(SeekOrigin.current, -1L);
				ListOverrideLevel lfolvl = new ListOverrideLevel(data);
				dataObj.setOverrideLevel(y, lfolvl);
			}
		}
	}

	/**
	 * Add a list to the table.
	 */
	public int addList(ListData liststruct, ListOverride listformatoverride)
	{
		int lstId = liststruct.getListId();
		// While the id is taken, a new id is drawn from the list and written into the override so
		// both stay linked; the id finally stored is returned.
		while (true)
		{
			Object obj = lists.get(new Integer(lstId));
			if (obj == null)
			{
				lists.put(new Integer(lstId), liststruct);
				lfos.add(listformatoverride);
				return lstId;
			}
			lstId = liststruct.newListId();
			listformatoverride.setOverriddenListId(lstId);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		return false;
	}

	public int lookupIndex(int listId)
	{
		return idToIndex.get(listId, -1);
	}

	public ListLevel getLevel(int listId, int level)
	{
		Object obj = lists.get(new Integer(listId));
		ListLevel retLevel;
		// A level index at or past the list's level count yields null.
		if (level >= ((ListData) obj).getLevelCount())
		{
			retLevel = null;
		}
		else
		{
			retLevel = ((ListData) obj).getLevels()[level];
		}
		return retLevel;
	}

	public ListData getListData(int listId)
	{
		return lists.get(new Integer(listId));
	}

	public int getLfoCount()
	{
		return lfos.size();
	}

	public ListOverride getLfo(int index)
	{
		// A 1-based index, so getLfo(1) returns the first override, matching what findLfoIndex
		// returns.
		return lfos.get(index - 1);
	}

	public int findLfoIndex(int id)
	{
		int index = -1;
		int x;
		int len = lfos.size();
		for (x = 0; x < len; x++)
		{
			ListOverride lfo = lfos.get(x);
			if (lfo.getOverriddenListId() == id)
			{
				// Adding one makes the result 1-based: a match at position 0 returns 1.
				index = x + 1;
				break;
			}
		}
		if (index != -1)
		{
			return index;
		}
		throw new NoSuchElementException("No list found with the specified ID");
	}

	/**
	 * Copies this list table into the specified document.
	 */
	public void applyToDocument(DocumentModel doc) throws IOException
	{
		for (int x = 0; x < lists.size(); x++)
		{
			ListData ld = lists.valueAt(x);
			ListProperties was = new ListProperties();
			if (!ld.isBulleted())
			{
				// Property 801 is 1 for a list that is not bulleted and 0 for a bulleted one.
				was.setProperty(801, IntProperty.valueOf(1));
			}
			else
			{
				was.setProperty(801, IntProperty.valueOf(0));
			}
			ListLevel[] levels = ld.getLevels();
			for (int y = 0; y < levels.length
					&& y < ListProperties.LEVEL_PROPERTY_IDS.length; y++)
			{
				TableProperties props = levels[y].toProperties(doc);
				int styleID = ld.getLevelStyleId(y);
				// Every style id other than 4095 is queued; property 904 holds the raw id until
				// updateStyleIds swaps in the section index.
				if (styleID != 4095)
				{
					levelStyleUpdates.add(new PendingStyleUpdate(styleID, props));
					props.setProperty(904,
							IntProperty.valueOf(styleID));
				}
				was.setProperty(ListProperties.LEVEL_PROPERTY_IDS[y],
						new ListPropsValue(props));
			}
			doc.insertElement(was, lists.keyAt(x));
		}
		Iterator i = lfos.iterator();
		int index = 0;
		while (i.hasNext())
		{
			ListOverride lfo = (ListOverride) i.next();
			ListProperties was = new ListProperties();
			was.setProperty(800,
					IntProperty.valueOf(doc.findPieceIndex(lfo
							.getOverriddenListId())));
			ListOverrideLevel[] levels = lfo.getOverrideLevels();
			for (int y = 0; y < levels.length
					&& y < ListProperties.LEVEL_PROPERTY_IDS.length; y++)
			{
				// toLevelProps returns null when the override level carries no level record, so
				// that slot wraps a null value.
				TableProperties props = levels[y].toLevelProps(doc);
				was.setProperty(ListProperties.LEVEL_PROPERTY_IDS[y],
						new ListPropsValue(props));
			}
			// This index counts from 0 in lfos order, unlike the 1-based getLfo.
			doc.appendElement(was, index);
			index++;
		}
	}

	public int getPendingCount()
	{
		return pendingIds.size();
	}

	public void updateStyleIds(DocumentModel doc)
	{
		// The levels store style ids; map them to the document's section
		// indexes and store those on the level properties.
		for (int x = 0; x < levelStyleUpdates.size(); x++)
		{
			PendingStyleUpdate items = levelStyleUpdates.get(x);
			int styNo = doc.findSectionIndex(items.styleId);
			items.levelProps.setProperty(904,
					IntProperty.valueOf(styNo));
		}
		// After this, another call here or to applyToDocument throws NullPointerException, so the
		// pairing runs once.
		levelStyleUpdates = null;
	}
}
