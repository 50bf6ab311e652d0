package com.lanrobex.metafile.wmf.objects;

import com.lanrobex.emf.reader.EmfTextRenderer;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.records.LogFont;

import java.io.IOException;

/**
 * A WMF Font object: 16-bit height, width, escapement, orientation and weight, the italic,
 * underline, strike-out, charset, precision, quality and pitch bytes, and an ANSI face name of at
 * most 32 bytes. Selecting it also gives its charset to the text renderer.
 */
public class FontObject extends LogFont {

	public FontObject(DataReader reader, int size) throws IOException {
		super();
		readFrom(reader, size);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		height = reader.readSignedWord();
		width = reader.readSignedWord();
		escapement = reader.readSignedWord();
		orientation = reader.readSignedWord();
		weight = reader.readSignedWord();
		italic = reader.readBool();
		underline = reader.readBool();
		strikeOut = reader.readBool();
		charSet = reader.readUnsignedByte();
		outPrecision = reader.readUnsignedByte();
		clipPrecision = reader.readUnsignedByte();
		quality = reader.readUnsignedByte();
		pitchAndFamily = reader.readUnsignedByte();
		int nameLength = Math.min(32, size - 18);
		if (nameLength > 0) {
			byte[] name = reader.readBytes(nameLength);
			int end = 0;
			while (end < name.length && name[end] != 0)
				end++;
			faceName = new String(name, 0, end, "ISO-8859-1");
		}
	}

	@Override
	public void draw(PlaybackDevice device) {
		super.draw(device);
		if (device instanceof EmfTextRenderer)
			((EmfTextRenderer) device).setCharset(charSet);
	}
}
