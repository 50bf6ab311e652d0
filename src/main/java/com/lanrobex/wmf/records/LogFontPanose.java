/*
 * Extends the logical font with a full name, a style name, several integer fields and a Panose
 * block, all read from the stream as soon as the object is constructed, after the base font
 * fields.
 */
package com.lanrobex.wmf.records;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class LogFontPanose extends LogFont
{
	private String fullName;
	private String styleName;
	private int styleSize;
	private int match;
	private int flags;
	private byte[] reserved;
	private Panose panose;
	
	/**
	 * The size argument is ignored; readFrom receives 0, which the shown readFrom methods never
	 * use.
	 */
	public LogFontPanose(DataReader reader, long size) throws IOException {
		super();
		readFrom(reader, 0);
	}
	
	@Override
	public void createTextPaint (PlaybackDevice renderer) {
		super.createTextPaint (renderer);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		super.readFrom(reader, size);
		
		fullName = reader.readString(64);
		styleName = reader.readString(32);
		// Read only to move the stream past this field, as is the later read before the reserved
		// bytes.
		reader.readIntAsLong();
		styleSize = reader.readIntAsLong();
		match = reader.readIntAsLong();
		reader.readIntAsLong();
		reserved = reader.readBytes(4);
		flags = reader.readIntAsLong();
		
		panose = new Panose();
		panose.readFrom(reader, 0);
		// Panose consumes ten single bytes; the reader is then aligned to a word boundary before
		// any following data.
		reader.alignToWord();
	}
	
	@Override
	public String toString() {
		return super.toString() + "\nLogFontPanose fullName: " + fullName + "\nstyle: " + styleName + "\nstyleSize: " + styleSize;
	}
}
