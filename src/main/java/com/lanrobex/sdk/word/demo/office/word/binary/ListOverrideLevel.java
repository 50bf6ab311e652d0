package com.lanrobex.sdk.word.demo.office.word.binary;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.TableProperties;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;
import java.util.Arrays;

public class ListOverrideLevel
{
	static final boolean DEBUG = false;

	private final static int HEADER_SIZE = 8;

	/**
	 * The list start override flag. This occurs in the least significant byte
	 * (bit 5).
	 */
	private static BitField startOverrideMask = BitFieldFactory.getInstance(32);

	/**
	 * The list format override flag. This occurs in the least significant byte
	 * (bit 4).
	 */
	private static BitField formatOverrideMask = BitFieldFactory.getInstance(16);

	/**
	 * The index of the level to modify. This occurs in the least significant
	 * byte (bits 0-3).
	 */
	private static BitField levelIndexMask = BitFieldFactory.getInstance(15);

	byte[] reserved = new byte[3];

	int listId;
	byte flags;

	ListLevel listLevel;

	public ListOverrideLevel(OleStream data) throws IOException
	{
		listId = data.getInt();
		flags = data.readByte();
		data.read(reserved);
		if (startOverrideMask.getValue(flags) > 0)
		{
			listLevel = new ListLevel(data);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (o != null)
		{
			ListOverrideLevel lfolvl = (ListOverrideLevel) o;
			boolean lvlEquals = false;
			if (listLevel == null)
			{
				if (lfolvl.listLevel == null)
				{
					lvlEquals = true;
				}
			}
			else
			{
				lvlEquals = listLevel.equals(lfolvl.listLevel);
			}
			return (lvlEquals && lfolvl.listId == listId
					&& lfolvl.flags == flags && Arrays.equals(
						lfolvl.reserved, reserved));
		}
		return false;
	}

	public ListLevel getListLevel()
	{
		return listLevel;
	}

	/**
	 * Gets the index of the level to override.
	 * 
	 * @return An integer specifying the index of the numbering level to modify.
	 */
	public int getLevelIndex()
	{
		return levelIndexMask.getValue(flags);
	}

	/**
	 * Converts the level overriding information into
	 * {@link TableProperties} for a list level. These properties are
	 * appropriate to insert into a data store of some kind such as an Office
	 * document model.
	 * 
	 * @param doc
	 *            A reference to the document that will receive the paragraph
	 *            properties. This methods queries parts of the document model
	 *            to resolve various sub-properties.
	 * @return If LVL structure definition is present, the method returns a
	 *         {@link TableProperties} of the level formatting properties;
	 *         otherwise this method returns null.
	 * @throws IOException
	 */

	public TableProperties toLevelProps(DocumentModel doc) throws IOException
	{
		if (listLevel == null)
		{
			return null;
		}
		TableProperties eprop = listLevel.toProperties(doc);
		if (formatOverrideMask.getValue(flags) != 0)
		{
			eprop.setProperty(
					901,
					IntProperty.valueOf(formatOverrideMask.getValue(flags)));
		}
		return eprop;
	}

	/**
	 * Gets the size, in bytes, of the LFOLVL structure.
	 * 
	 * @return an integer indicating the size in bytes of the LFOLVL structure.
	 */
	public int getByteSize()
	{
		int size = HEADER_SIZE;
		if (listLevel != null)
		{
			size += listLevel.getByteSize();
		}
		return size;
	}

	/**
	 * Find out if list has a start override.
	 * 
	 * @return true if list has a start override. false otherwise.
	 */
	public boolean hasStartOverride()
	{
		return startOverrideMask.getValue(flags) == 0 ? false : true;
	}

	/**
	 * Find out if list has a format override.
	 * 
	 * @return true if list has a format override. false otherwise.
	 */
	public boolean hasFormatOverride()
	{
		return formatOverrideMask.getValue(flags) == 0 ? false : true;
	}
}
