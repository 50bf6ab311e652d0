/*
 * Decodes image bytes with BitmapFactory, first checking the start of the slice for a BMP, JPEG
 * (JFIF marker at offset 6) or PNG signature and passing those bytes through unchanged. Any other
 * slice of at least 36 bytes is treated as bitmap data that starts at the info header, and a
 * 14-byte BMP file header is written in front of it. If building that header fails, or the slice
 * is shorter, the raw bytes are decoded as they are.
 */
package com.lanrobex.sdk.word.demo.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrobex.sdk.word.demo.office.util.ByteUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public class BitmapDecoder {
	
	/**
	 * Decode an image; Windows/OS2 bitmap data without a file header gets one
	 * added before decoding.
	 * */
	public static Bitmap decode(byte[] data) {
		return BitmapFactory.decodeStream(openStream(data));
	}

	public static Bitmap decodeRange(byte[] data, int start, int len) {
		return BitmapFactory.decodeStream(openStreamAt(data, start, len));
	}
	
	private static InputStream openStream(byte[] data) {
		return openStreamAt(data, 0, data.length);
	}

	private static InputStream openStreamAt(byte[] data, int offset, int len) {
		if (len > 2 && data[offset] == 'B' && data[offset + 1] == 'M') {
			// bitmap
			return new ByteArrayInputStream(data, offset, len);
		} else if (len > 10 && data[offset + 6] == 'J' && data[offset + 7] == 'F' && data[offset + 8] == 'I' && data[offset + 9] == 'F' && data[offset + 10] == 0) {
			// jpeg
			return new ByteArrayInputStream(data, offset, len);
		} else if (len > 10 && data[offset] == (byte) 0x89 && data[offset + 1] == 'P' && data[offset + 2] == 'N' && data[offset + 3] == 'G' && data[offset + 4] == '\r' && data[offset + 5] == '\n'
				&& data[offset + 6] == 26 && data[offset + 7] == '\n') {
			// png
			return new ByteArrayInputStream(data, offset, len);
		} else if (len >= 36) {
			// Windows/OS2 bitmap without BITMAP header, therefore cannot be
			// decoded with BitmapFactory
			// add BITMAP header here
			try {
				// The pixel offset is the file header plus the info header plus the palette, e.g.
				// info size 40, color count 0 and bit depth 8 give a 1024-byte palette and an
				// offset of 14 + 40 + 1024 = 1078.
				int biSize = ByteUtil.readInt(data, offset);
				int palSize = 4 * ByteUtil.readInt(data, offset + 32);// biClrUsed
				int bitCount = ByteUtil.readShort(data, offset + 14);
				if (palSize == 0 && bitCount <= 8)
					palSize = 4 << bitCount;// biClrUsed 0: the full palette of the bit depth

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.write('B');
				dos.write('M');
				// DataOutputStream writes big-endian, so the sizes are byte-reversed; the zero int
				// fills both reserved fields.
				dos.writeInt(Integer.reverseBytes(len + 14));// bfSize, little-endian as BMP
				dos.writeInt(0);
				dos.writeInt(Integer.reverseBytes(14 + biSize + palSize));
				dos.write(data, offset, len);
				baos.close();
				return new ByteArrayInputStream(baos.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// If nothing matched or the header could not be built, the raw slice is handed to
		// BitmapFactory, which returns null when it cannot decode it.
		return new ByteArrayInputStream(data, offset, len);
	}
}
