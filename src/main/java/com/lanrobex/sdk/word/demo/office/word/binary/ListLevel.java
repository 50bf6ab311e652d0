package com.lanrobex.sdk.word.demo.office.word.binary;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ObjectProp;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.props.TableProperties;
import com.lanrobex.sdk.word.demo.office.word.styles.ByteArrayStream;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;
import java.util.Arrays;

/**
 * This is a implementation of the LVL structure.
 * 
 * This structure represents a level of list formatting. This is used in the
 * composition of the LST.
 */
public final class ListLevel
{
	private final static int SIZE = 9;

	private int startAt;
	private byte numberType;
	private byte flags;
	private byte[] extraBytes;

	/**
	 * Specifies if a separator should be added after the list number. 0 - tab
	 * before text, 1 - space, otherwise no separator.
	 */
	private byte followChar;
	private int reservedInt;
	private int chpxLength;
	private int papxLength;
	private short reservedShort;
	private byte[] chpxBytes;
	private byte[] papxBytes;
	private int listId;
	private String text = null;

	private static BitField legalMask = BitFieldFactory.getInstance(4);
	private static BitField numberTypeMask = BitFieldFactory.getInstance(16);
	private static BitField numberFormatMask = BitFieldFactory.getInstance(3);

	public ListLevel(int listId, int numberType, int numberFormat,
			byte[] chpxBytes, byte[] papxBytes, String text)
	{
		this.listId = listId;
		this.numberType = (byte) numberType;
		flags = (byte) numberFormatMask.setValue(flags, numberFormat);
		this.papxBytes = papxBytes;
		this.chpxBytes = chpxBytes;
		this.text = text;
	}

	public ListLevel(OleStream data) throws IOException
	{
		listId = data.getInt();
		numberType = data.readByte();

		// load flags
		flags = data.readByte();
		extraBytes = new byte[SIZE];
		data.read(extraBytes);

		followChar = data.readByte();
		reservedInt = data.getInt();
		startAt = data.getInt();

		chpxLength = (data.readUnsignedByte());
		papxLength = (data.readUnsignedByte());
		reservedShort = data.getShort();

		papxBytes = new byte[papxLength];
		chpxBytes = new byte[chpxLength];

		data.read(papxBytes);
		data.read(chpxBytes);

		// read the ListLevel text
		short cchar = data.getShort();
		if (cchar <= 0)
		{
			text = "";
		}
		else
		{
			text = data.readChars(cchar);
		}
	}

	/**
	 * The comparison takes all fields into account.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof ListLevel)
		{
			ListLevel lvl = (ListLevel) o;
			return (chpxLength == lvl.chpxLength
					&& lvl.papxLength == papxLength
					&& lvl.startAt == startAt
					&& lvl.reservedInt == reservedInt
					&& Arrays.equals(lvl.chpxBytes, chpxBytes)
					&& Arrays.equals(lvl.papxBytes, papxBytes)
					&& lvl.flags == flags
					&& lvl.listId == listId
					&& lvl.followChar == followChar
					&& lvl.numberType == numberType
					&& (lvl.text == null ? text == null : lvl.text.equals(text))
					&& Arrays.equals(lvl.extraBytes, extraBytes) && lvl.reservedShort == reservedShort) ? true
					: false;
		}
		return false;
	}

	/**
	 * Gets the number format code for this level.
	 * 
	 * @return an integer indicating the value for the number code.
	 */
	public int getNumberFormat()
	{
		return (numberFormatMask.getValue(flags));
	}

	/**
	 * Gets a string containing the separator used to separate the list number
	 * from the text.
	 * 
	 * @return a String containing the character sequence to follow the list
	 *         number.
	 */
	public String getFollowSeparator()
	{
		return followChar != 0 ? (followChar != 1 ? "" : " ") : "\t";
	}

	/**
	 * Returns the PAPX bytes of this list level.
	 */
	public byte[] getPapxBytes()
	{
		return papxBytes;
	}

	/**
	 * Converts the list level into a set
	 * {@link com.lanrobex.sdk.word.demo.office.word.props.TableProperties}
	 * for a level. Does not set the list level index as that is stored in
	 * each paragraph.
	 * 
	 * @param doc
	 *            A reference to the document that will receive the paragraph
	 *            properties. This method queries parts of the document model to
	 *            resolve various sub-properties.
	 * @return A level properties object to hold the raw list level
	 *         attributes.
	 * @throws IOException
	 */

	public TableProperties toProperties(DocumentModel doc) throws IOException
	{
		TableProperties eprop = new TableProperties();

		// Number type
		eprop.setProperty(902,
				IntProperty.valueOf(numberType));

		// List id
		eprop.setProperty(900,
				IntProperty.valueOf(listId));

		// The number format code
		switch (getNumberFormat())
		{
			case 1:
				eprop.setProperty(
						908,
						IntProperty.valueOf(1));
				break;
			case 2:
				eprop.setProperty(908,
						IntProperty.valueOf(2));
				break;
			default:
				eprop.setProperty(908,
						IntProperty.valueOf(0));
		}

		// Levels legalness
		if (isLegal())
		{
			eprop.setProperty(905, BooleanProperty.TRUE);
		}

		// The character following the list number.
		eprop.setProperty(906,
				IntProperty.valueOf(followChar));

		// Generate the 'number text' from template
		eprop.setProperty(907,
				new StringProperty(escapeText(text)));

		// Read the paragraph properties associated with this level
		SprmApplier sprm = new SprmApplier(doc);
		ByteArrayStream stream = new ByteArrayStream();
		stream.setBuffer(papxBytes, 0, papxBytes.length);
		SectionFlags props = new SectionFlags();
		sprm.applySprmList(stream, null, props);

		// apply borders.
		eprop.setProperty(909,
				new ObjectProp(props.borders));

		// Read the text properties associated with this level.
		CharacterSprmParser parser = new CharacterSprmParser(doc);
		stream.setBuffer(chpxBytes, 0, chpxBytes.length);
		SpanProperties chprops = new SpanProperties();
		parser.parseSprms(stream, chprops, null);

		// apply shading
		eprop.setProperty(910,
				new ObjectProp(chprops.shading));
		return eprop;
	}

	/**
	 * Gets the number type of this list level.
	 * 
	 * @return an integer specifying the number type of this level.
	 */
	public int getNumberType()
	{
		return numberType;
	}

	/**
	 * Gets a byte array containing the chpx creating the properties for this
	 * list level.
	 * 
	 * @return a byte array containing the CHPX creating the properties for this
	 *         level.
	 */
	public byte[] getChpxBytes()
	{
		return chpxBytes;
	}

	/**
	 * Gets a copy of the text representing the display template for the list
	 * levels.
	 * 
	 * @return a string representing the display template, or an empty string
	 *         if there is none.
	 */
	public String getTextCopy()
	{
		return text != null ? new String(text) : "";
	}

	/**
	 * Gets the text representing the display template for the list levels.
	 * 
	 * @return the display template text of this level
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * Returns the extra bytes read after the flags of the list level.
	 */
	public byte[] getExtraBytes()
	{
		return extraBytes;
	}

	/**
	 * Gets the size, in bytes, of the record.
	 * 
	 * @return an an integer indicating the value for the size in bytes of the
	 *         list level.
	 */
	public int getByteSize()
	{
		int size = 2 + (28 + chpxLength + papxLength);
		if (text != null)
		{
			size += 2 * text.length();
		}
		return size;
	}

	public int getListId()
	{
		return listId;
	}

	/**
	 * Gets whether the legal numbering flag is set for this level.
	 * 
	 * @return true if the legal flag is set
	 */
	public boolean isLegal()
	{
		return legalMask.isSet(flags);
	}

	private String escapeText(String text)
	{
		String value = new String();
		for (int x = 0; x < text.length(); x++)
		{
			char pt = text.charAt(x);
			if (pt <= 8)
			{
				if (pt == '%')
				{
					value += "%%";
				}
				else
				{
					value += "%" + (char) (pt + '1');
				}
			}
			else
			{
				value += pt;
			}
		}
		return value;
	}

	private String convertTemplate(String text, byte[] rgbxchNums)
	{
		String value = new String();

		for (int x = 0; x < text.length(); x++)
		{
			char pt = text.charAt(x);
			if (pt == '%')
			{
				x++;
				if (x >= text.length())
				{
					value += pt;
					break;
				}
				pt = text.charAt(x);
				if (pt == '%')
				{
					value += '%';
				}
				else if (pt >= '1' && pt <= '9')
				{
					pt -= '1';
					value += pt;
					rgbxchNums[pt] = (byte) value.length();
				}
				else
				{
					pt -= 37;
					value += pt;
				}
			}
			else
			{
				value += pt;
			}
		}
		for (int x = 0; x < rgbxchNums.length; x++)
		{
			if (rgbxchNums[x] != 0)
			{
				for (int y = x; y < rgbxchNums.length; y++)
				{
					rgbxchNums[y - x] = rgbxchNums[y];
				}
				break;
			}
		}
		return value;
	}

	// Modifiers
	public void setNumberFormat(int value)
	{
		flags = (byte) numberFormatMask.setValue(flags, value);
	}

	public void setLegal(boolean isLegal)
	{
		flags = legalMask.setByteBoolean(flags, isLegal);
	}

	public void setPapxBytes(byte[] papxBytes)
	{
		this.papxBytes = papxBytes;
	}

	public void setNumberType(int numberType)
	{
		this.numberType = (byte) numberType;
	}

	public void setChpxBytes(byte[] chpxBytes)
	{
		this.chpxBytes = chpxBytes;
	}

	public void setStartAt(int startAt)
	{
		this.startAt = startAt;
	}

}
