/*
 * Reads a bitmap record into an Android Bitmap and, when played back, hands that bitmap to the
 * device as its pattern bitmap.
 */
package com.lanrobex.wmf.records;

import android.graphics.Bitmap;

import com.lanrobex.drawing.rop.PaddedBytesReader;
import com.lanrobex.metafile.render.Debuggable;
import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.wmf.enums.ColorUsage;
import com.lanrobex.sdk.word.demo.bitmap.BitmapDecoder;

import java.io.IOException;

public class DibBitmap implements DrawableObject, Debuggable {
		
	protected Bitmap bitmap;
	private ColorUsage usage;

	
	@Override
	public void draw(PlaybackDevice device) {
		device.setPatternBitmap(bitmap);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		// The first 32-bit field is read only to move the stream past it.
		reader.readUnsignedInt();
		usage = ColorUsage.fromValue((int)reader.readUnsignedInt());
		// Java evaluates arguments left to right, so the four unsigned values are taken from the
		// stream in parameter order; they are passed with 32 to PaddedBytesReader and the bytes it
		// returns are decoded.
		bitmap = BitmapDecoder.decode(PaddedBytesReader.readPaddedBytes(reader, (int)reader.readUnsignedInt(), (int)reader.readUnsignedInt(),
				(int)reader.readUnsignedInt(), (int)reader.readUnsignedInt(), 32));
	}
	
	@Override
	public String toString() {
		// Prints width and height, or null when no bitmap is held.
		return super.toString() + " dib len: " + (bitmap == null ? "null" : bitmap.getWidth() + " " + bitmap.getHeight());
	}

}
