package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.props.BorderProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.HighlightProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyMap;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream;

import java.io.IOException;

/**
 * Base of the sprm readers: the operand sizes of sprms and the border (Brc, Brc80), shading (Shd,
 * Shd80) and colour (COLORREF, Ico) operands that character, paragraph and table sprms share.
 */
public class PropertyConverter
{
	/**
	 * Border style of each BrcType (0 none ... 27 inset), in the numbering of the border styles.
	 */
	protected static final int[] brcTypeMap = { 1, 2, 3, 4, 2, 2, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };

	/**
	 * Shading pattern of each Ipat 0..25 (clear, solid, percentages, stripes and crosses), in the
	 * numbering of the shading patterns.
	 */
	private static final int[] ipatMap = { 1, 2, 15, 16, 19, 20, 21, 24, 26, 28, 31, 32, 33, 36,
			3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };

	protected DocumentModel doc;

	public PropertyConverter(DocumentModel doc)
	{
		this.doc = doc;
	}

	/**
	 * Size of the operand of a sprm by its spra; a variable operand (spra 6) starts with its
	 * one-byte size, which is read here.
	 */
	protected int operandSize(RandomAccessStream stream, byte spra, short sprm) throws IOException
	{
		switch (spra)
		{
		case 0:
		case 1:
			return 1;
		case 2:
		case 4:
		case 5:
			return 2;
		case 3:
			return 4;
		case 7:
			return 3;
		default:
			return stream.readUnsignedByte();
		}
	}

	/**
	 * A COLORREF: red in the low byte; a high byte of 0xFF means automatic.
	 */
	protected ColorProperty toColor(int cv)
	{
		if ((cv >>> 24) == 0xFF)
			return ColorProperty.AUTO;
		return new ColorProperty(0xFF000000 | (cv & 0xFF) << 16 | (cv & 0xFF00) | (cv >> 16) & 0xFF);
	}

	private static int toBorderStyle(int brcType)
	{
		return brcType < brcTypeMap.length ? brcTypeMap[brcType] : 2;
	}

	/**
	 * A Brc80: line width, border type, Ico colour and spacing, one byte each from the low byte;
	 * 0xFFFFFFFF is nil.
	 */
	protected BorderProperty toBorderProperty(int brc80)
	{
		if (brc80 == -1)
			return BorderProperty.DEFAULT;
		return BorderProperty.create(toBorderStyle((brc80 >> 8) & 0xFF), brc80 & 0xFF,
				HighlightProperty.colorOf((brc80 >> 16) & 0xFF));
	}

	/**
	 * Reads a Brc: a COLORREF, the line width, the border type and two bytes of spacing and flags.
	 */
	protected BorderProperty readBorderProperty(RandomAccessStream stream) throws IOException
	{
		int cv = stream.getInt();
		int width = stream.readUnsignedByte();
		int brcType = stream.readUnsignedByte();
		stream.getShort();
		if (cv == -1 && width == 0xFF && brcType == 0xFF)
			return BorderProperty.DEFAULT;
		return BorderProperty.create(toBorderStyle(brcType), width, toColor(cv));
	}

	protected void applyBorder(RandomAccessStream stream, PropertyMap props, int propId) throws IOException
	{
		props.setProperty(propId, readBorderProperty(stream));
	}

	protected void applyBorder80(RandomAccessStream stream, PropertyMap props, int propId) throws IOException
	{
		props.setProperty(propId, toBorderProperty(stream.getInt()));
	}

	/**
	 * Reads a Shd: foreground and background COLORREFs and the Ipat.
	 */
	protected void applyShading(RandomAccessStream stream, PropertyMap props, int patternId,
			int foreId, int backId) throws IOException
	{
		int fore = stream.getInt();
		int back = stream.getInt();
		short ipat = stream.getShort();
		applyShadingColors(fore, back, ipat, props, patternId, foreId, backId);
	}

	protected void applyShadingColors(int fore, int back, short ipat, PropertyMap props,
			int patternId, int foreId, int backId)
	{
		props.setProperty(foreId, toColor(fore));
		props.setProperty(backId, toColor(back));
		props.setProperty(patternId, IntProperty.valueOf(ipat >= 0 && ipat < ipatMap.length ? ipatMap[ipat] : 0));
	}

	protected void applyShading80(RandomAccessStream stream, PropertyMap props, int patternId,
			int foreId, int backId) throws IOException
	{
		applyShadingWord(stream.getShort(), props, patternId, foreId, backId);
	}

	/**
	 * A Shd80: Ico foreground (bits 0-4), Ico background (bits 5-9) and Ipat (bits 10-15);
	 * 0xFFFF is nil.
	 */
	protected void applyShadingWord(short shd80, PropertyMap props, int patternId, int foreId, int backId)
	{
		if (shd80 == -1)
		{
			props.setProperty(patternId, IntProperty.valueOf(0));
			return;
		}
		int ipat = (shd80 >> 10) & 0x3F;
		props.setProperty(foreId, HighlightProperty.colorOf(shd80 & 0x1F));
		props.setProperty(backId, HighlightProperty.colorOf((shd80 >> 5) & 0x1F));
		props.setProperty(patternId, IntProperty.valueOf(ipat < ipatMap.length ? ipatMap[ipat] : 0));
	}
}
