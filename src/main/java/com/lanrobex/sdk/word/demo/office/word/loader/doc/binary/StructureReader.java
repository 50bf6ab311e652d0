package com.lanrobex.sdk.word.demo.office.word.loader.doc.binary;

import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.FontSignatureProperty;
import com.lanrobex.sdk.word.demo.office.word.props.FrameProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.PanoseProperty;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;
import com.lanrobex.sdk.word.demo.office.word.styles.DocumentModel;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream.SeekOrigin;

import java.io.IOException;

/**
 * Reads the font table (SttbfFfn) of the table stream and hands each font (FFN) to the document
 * under its index in the table, which the font sprms refer to.
 */
public class StructureReader
{
	/**
	 * Reads the table at the stream's current offset: a count, the size of extra data, then the
	 * fonts, each starting with its size minus one.
	 */
	public static void attach(OleStream stream, DocumentModel doc) throws IOException
	{
		int count = stream.readUnsignedShort();
		stream.readUnsignedShort(); // cbExtra
		for (int i = 0; i < count; i++)
		{
			long start = stream.position();
			int size = stream.readUnsignedByte() + 1;
			int ffid = stream.readUnsignedByte();
			stream.getShort(); // wWeight
			int charset = stream.readUnsignedByte();
			int altIndex = stream.readUnsignedByte();
			byte[] panose = new byte[10];
			stream.read(panose);
			int[] usb = new int[4];
			for (int k = 0; k < usb.length; k++)
				usb[k] = stream.getInt();
			int[] csb = new int[2];
			for (int k = 0; k < csb.length; k++)
				csb[k] = stream.getInt();
			// xszFfn: the name and, at altIndex, the alternate name, each ending with a null
			char[] chars = new char[(size - 40) / 2];
			for (int k = 0; k < chars.length; k++)
				chars[k] = stream.getChar();

			FrameProperties font = new FrameProperties();
			font.setProperty(1700, new StringProperty(readName(chars, 0)));
			font.setProperty(1701, BooleanProperty.fromBoolean((ffid & 0x04) != 0));
			font.setProperty(1702, IntProperty.valueOf((ffid >> 4) & 0x07));
			font.setProperty(1703, IntProperty.valueOf(charset));
			font.setProperty(1704, new PanoseProperty(panose));
			font.setProperty(1705, new FontSignatureProperty(new FontSignatureProperty.FontSignatureData(usb, csb)));
			if (altIndex > 0 && altIndex < chars.length)
				font.setProperty(1706, new StringProperty(readName(chars, altIndex)));
			font.setProperty(1707, IntProperty.valueOf(ffid & 0x03));
			doc.insertProperties(font, i);
			stream.seek(SeekOrigin.begin, start + size);
		}
	}

	private static String readName(char[] chars, int start)
	{
		int end = start;
		while (end < chars.length && chars[end] != 0)
			end++;
		return new String(chars, start, end - start);
	}
}
