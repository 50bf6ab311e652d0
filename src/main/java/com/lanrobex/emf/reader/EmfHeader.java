package com.lanrobex.emf.reader;

import android.graphics.Rect;

import com.lanrobex.metafile.render.RenderHeader;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public class EmfHeader implements RenderHeader
{
    private int type;
    private int headerSize;
    private Rect bounds;
    private int flags;
    private int version;
    private int key;
    private int recordCount;
    private int handleCount;
    private int reserved;

    private int mode;
    private int frameSize;
    private int dataSize;
    private int fileSize;

	/**
	 * Fields are read in a fixed order. A legacy header skips the leading block and leaves empty
	 * bounds and headerSize -1, so no extra fields are skipped.
	 */
	public EmfHeader(DataReader stream, boolean legacy)
			throws IOException {

        if (legacy)
        {
            bounds = new Rect(0,0,0,0);
            headerSize = -1;
        }
        else
        {
            flags = stream.readInt();
            bounds = new Rect(stream.readShort(), stream.readShort(), stream.readShort(), stream.readShort());
            frameSize = stream.readInt();
            handleCount = stream.readIntAsLong();
            mode = stream.readInt();
            type = stream.readInt();
            headerSize = stream.readInt();
        }

		version = stream.readInt();
		dataSize = stream.readInt();
		fileSize = stream.readInt();
		recordCount = stream.readInt();
		reserved = stream.readIntAsLong();

        // This 16-bit value is read only to advance the stream and is discarded.
        stream.readUnsignedShort();

        // headerSize counts 32-bit ints. For example, 12 skips 3 trailing ints, and 9 or less
        // skips none.
        if (headerSize > 9) {
            // Skip extra fields
            for (int i = 0; i < headerSize-9; ++i)
            {
                stream.readInt();
            }
        }
	}

    public Rect getBounds() {
        return bounds;
    }

    public int getHeaderFlags() {
        return frameSize;
    }
}
