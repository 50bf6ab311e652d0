/*
 * Reads a bitmap-transfer record whose body may or may not carry a Bitmap16, and plays it through
 * a Rop3Renderer onto the device's bitmap and canvas. hasBitmap is set by the constructor or by
 * readFrom. It decides how many words are read and whether play gives up when no Android Bitmap
 * can be obtained.
 */
package com.lanrobex.metafile.wmf.records;

import android.graphics.Bitmap;

import com.lanrobex.drawing.rop.Rop3Renderer;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.wmf.objects.Bitmap16;
import com.lanrobex.wmf.enums.RasterOp;

import java.io.IOException;

public class DibRecord extends DrawingRecord
{

	protected Bitmap16 bitmap;
	
	protected int rasterOp;
	protected int srcX;
	protected int srcY;
	protected int height;
	protected int width;
	protected int colorUsage;
	protected int operation;
	/**
	 * True when a Bitmap16 belongs to the record, even if its Android Bitmap later turns out to be
	 * null.
	 */
	protected boolean hasBitmap;
	

	public DibRecord()
	{
		super(2338);
	}

	

	
	public DibRecord(int rasterOp, int srcX, int srcY, int height, int width, int colorUsage, int operation, Bitmap16 bitmap)
	{
		this();
		this.rasterOp = rasterOp;
		this.srcX = srcX;
		this.srcY = srcY;
		this.height = height;
		this.width = width;
		this.colorUsage = colorUsage;
		this.operation = operation;
		this.bitmap = bitmap;
		if (bitmap != null)
			hasBitmap = true;
		else
			hasBitmap = false;

	}




	/**
	 * The fields hold the record's values in its order: srcX and srcY the source y and x,
	 * colorUsage and operation the destination y and x.
	 */
	@Override
	public void play(PlaybackDevice device)
	{
		Bitmap src = bitmap == null ? null : bitmap.getBitmap();
		// A record that should have a bitmap but yields none draws nothing, while a record without
		// a bitmap still draws with a null source.
		if (src == null && hasBitmap)
			return;
		new Rop3Renderer().drawRop(src, device.getBitmap(), device.getCanvas(), device.getFillPaint(), srcY, srcX,
				width, height, operation, colorUsage, width, height, RasterOp.fromCode(rasterOp));
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		// Without a bitmap the record body is 18 bytes (a record size of 12 words).
		hasBitmap = (size != 18);
		rasterOp = reader.readIntAsLong();
		srcX = reader.readUnsignedShort();
		srcY = reader.readUnsignedShort();
		// For example, a size of 18 makes hasBitmap false, so the reserved word between srcY and
		// height is consumed here.
		if (!hasBitmap)
			reader.readUnsignedShort(); // reserved
		height = reader.readUnsignedShort();
		width = reader.readUnsignedShort();
		colorUsage = reader.readUnsignedShort();
		operation = reader.readUnsignedShort();
		// Cleared first so that a reused record never keeps a bitmap from an earlier read.
		bitmap = null;
		if (hasBitmap)
		{
			bitmap = new Bitmap16(reader);
			
		}

	}

}
