package com.lanrobex.drawing.rop;

import java.io.IOException;

import com.lanrobex.metafile.stream.DataReader;

public class PaddedBytesReader {
    /**
     * Skips to bitmapInfoOffset, reads bitmapInfoSize bytes, skips to bitmapOffset and
     * appends bitmapSize more bytes to the result.
     */
	public static byte[] readPaddedBytes(DataReader reader, int bitmapInfoOffset,
			int bitmapInfoSize, int bitmapOffset, int bitmapSize, int bytesRead) throws IOException {
        if (bitmapInfoOffset - bytesRead > 0) {
            reader.skip(bitmapInfoOffset - bytesRead);
        }

        // Rejects negative sizes, and sums that would overflow int before the array is allocated.
        if (bitmapInfoSize < 0 || bitmapSize < 0 || bitmapInfoSize > Integer.MAX_VALUE - bitmapSize) {
            throw new IOException("Invalid bitmap size: " + bitmapInfoSize + ", " + bitmapSize);
        }

        byte[] result = new byte[bitmapInfoSize + bitmapSize];

        for (int i = 0; i < bitmapInfoSize; i++) {
            result[i] = reader.readByte();
        }

        // Skips the gap between the two parts. Example: bitmapInfoOffset 40, bitmapInfoSize 40 and
        // bitmapOffset 100 skip 20 bytes.
        if (bitmapOffset - (bitmapInfoOffset + bitmapInfoSize) > 0) {
            reader.skip(bitmapOffset - (bitmapInfoOffset + bitmapInfoSize));
        }

        reader.readBytesInto(bitmapSize, result, bitmapInfoSize);
        return result;
	}
}
