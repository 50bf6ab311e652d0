package com.lanrobex.sdk.word.demo.office.word.loader.doc.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

/**
 * The document properties (DOP) of the table stream, kept as read.
 */
public class DocumentProperties
{
	private final byte[] data;

	/**
	 * Reads size bytes from the stream's current offset.
	 */
	public DocumentProperties(OleStream tableStream, int size) throws IOException
	{
		data = new byte[size];
		tableStream.read(data);
	}
}
