package com.lanrobex.metafile.reader.records;

import android.graphics.Bitmap;

import com.lanrobex.drawing.rop.Rop3Renderer;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.sdk.word.demo.bitmap.BitmapDecoder;
import com.lanrobex.wmf.enums.RasterOp;

import java.io.IOException;

/**
 * META_STRETCHDIB: raster operation, colour usage, source height, width, y and x, destination
 * height, width, y and x, then a device-independent bitmap, stretched from the source rectangle
 * to the destination one. The source y counts from the bitmap's bottom line.
 */
public class StretchDibRecord extends DrawingRecord {

	private RasterOp rop;
	private int srcHeight;
	private int srcWidth;
	private int srcY;
	private int srcX;
	private int height;
	private int width;
	private int y;
	private int x;
	private Bitmap bitmap;

	public StretchDibRecord() {
		super(0x0F43);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		rop = RasterOp.fromCode(reader.readIntAsLong());
		reader.readWord(); // colour usage
		srcHeight = reader.readSignedWord();
		srcWidth = reader.readSignedWord();
		srcY = reader.readSignedWord();
		srcX = reader.readSignedWord();
		height = reader.readSignedWord();
		width = reader.readSignedWord();
		y = reader.readSignedWord();
		x = reader.readSignedWord();
		if (size > 22) {
			bitmap = BitmapDecoder.decode(reader.readBytes(size - 22));
		}
	}

	@Override
	public void play(PlaybackDevice device) {
		if (bitmap == null) {
			return;
		}
		int top = bitmap.getHeight() - srcY - srcHeight;
		new Rop3Renderer().drawRop(bitmap, device.getBitmap(), device.getCanvas(), device.getFillPaint(), srcX, top,
				srcWidth, srcHeight, x, y, width, height, rop);
	}
}
