package com.lanrobex.drawing.rop;

import java.io.IOException;

import com.lanrobex.metafile.stream.DataReader;

public class PaddedBytesReader {
    /**
     * Skips to imageOffset, reads bitmapStart bytes, skips to bitmapEnd and
     * appends dataSize more bytes to the result.
     */
	public static byte[] readPaddedBytes(DataReader reader, int imageOffset,
			int bitmapStart, int bitmapEnd, int dataSize, int offset) throws IOException {
        if (imageOffset - offset > 0) {
            reader.skip(imageOffset - offset);
        }

        // Rejects negative sizes, and sums that would overflow int before the array is allocated.
        if (bitmapStart < 0 || dataSize < 0 || bitmapStart > Integer.MAX_VALUE - dataSize) {
            throw new IOException("Invalid bitmap size: " + bitmapStart + ", " + dataSize);
        }

        byte[] result = new byte[bitmapStart + dataSize];

        for (int i = 0; i < bitmapStart; i++) {
            result[i] = reader.readByte();
        }

        // Skips the gap between the two parts. Example: imageOffset 40, bitmapStart 40 and
        // bitmapEnd 100 skip 20 bytes.
        if (bitmapEnd - (imageOffset + bitmapStart) > 0) {
            reader.skip(bitmapEnd - (imageOffset + bitmapStart));
        }

        reader.readBytesInto(dataSize, result, bitmapStart);
        return result;
	}
}
