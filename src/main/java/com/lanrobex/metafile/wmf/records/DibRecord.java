package com.lanrobex.metafile.wmf.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.wmf.objects.Bitmap16;

import java.io.IOException;

public class DibRecord extends DrawingRecord
{

	private Bitmap16 bitmap;
	
	private int rasterOp;
	private int srcX;
	private int srcY;
	private int height;
	private int width;
	private int colorUsage;
	private int operation;
	private boolean hasBitmap;
	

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




	@Override
	public void readFrom(DataReader reader, int size) throws IOException
	{
		hasBitmap = (size == 12);
		rasterOp = reader.readIntValue();
		srcX = reader.readUnsignedShort();
		srcY = reader.readUnsignedShort();
		if (!hasBitmap)
			reader.readUnsignedShort(); // reserved
		height = reader.readUnsignedShort();
		width = reader.readUnsignedShort();
		colorUsage = reader.readUnsignedShort();
		operation = reader.readUnsignedShort();
		bitmap = null;
		if (hasBitmap)
		{
			bitmap = new Bitmap16(reader);
			
		}

	}

}
