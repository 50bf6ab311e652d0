package com.lanrobex.sdk.word.demo.office.word.loader.doc.binary;

import com.lanrobex.sdk.word.demo.office.word.binary.FcArray;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

/**
 * The starts of the commented ranges (PlcfAtnBkf): a character position and a 4-byte FBKF per
 * range, whose first 2 bytes are the index of the range's end in the PlcfAtnBkl.
 */
public class CommentReferencePlc extends FcArray
{
	private final int[] refIds;

	public CommentReferencePlc(OleStream tableStream, int lcb) throws IOException
	{
		super(tableStream, lcb);
		refIds = new int[getLength()];
		for (int i = 0; i < refIds.length; i++)
		{
			refIds[i] = tableStream.readUnsignedShort();
			tableStream.getShort();
		}
	}

	@Override
	public int getDataSize()
	{
		return 4;
	}

	public int getRefId(int index)
	{
		return refIds[index];
	}
}
