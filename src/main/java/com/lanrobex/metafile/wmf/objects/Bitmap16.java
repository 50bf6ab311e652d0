package com.lanrobex.metafile.wmf.objects;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * A WMF Bitmap16 (device-dependent bitmap): type, width, height, bytes per scan line, planes,
 * bits per pixel, then the scan lines from the top. Monochrome, 24- and 32-bit bitmaps are
 * decoded; other depths need the device palette and give no bitmap.
 */
public class Bitmap16 {

	private int width;
	private int height;
	private Bitmap bitmap;

	public Bitmap16(DataReader reader) throws IOException {
		this(reader, 0);
	}

	/**
	 * @param reserved bytes that stand between the header and the bits (a pattern brush has 18)
	 */
	public Bitmap16(DataReader reader, int reserved) throws IOException {
		reader.readSignedWord(); // type
		width = reader.readSignedWord();
		height = reader.readSignedWord();
		int widthBytes = reader.readSignedWord();
		reader.readUnsignedByte(); // planes
		int bitsPixel = reader.readUnsignedByte();
		if (width <= 0 || height <= 0 || widthBytes <= 0)
			return;
		reader.skip(reserved);
		byte[] bits = reader.readBytes(widthBytes * height);
		if (bitsPixel != 1 && bitsPixel != 24 && bitsPixel != 32)
			return;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++) {
			int row = y * widthBytes;
			for (int x = 0; x < width; x++) {
				int c;
				if (bitsPixel == 1) {
					c = (bits[row + x / 8] & (0x80 >> (x % 8))) != 0 ? Color.WHITE : Color.BLACK;
				} else {
					int i = row + x * (bitsPixel / 8);
					c = Color.rgb(bits[i + 2] & 0xff, bits[i + 1] & 0xff, bits[i] & 0xff);
				}
				bitmap.setPixel(x, y, c);
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
