/*
 * Parses a device-independent-bitmap record and replays it by drawing the decoded bitmap through
 * Rop3Renderer with a raster operation. readFrom must run first: it fills destination origin,
 * source rectangle, color usage, raster op and destination size, then decodes the bitmap. play
 * skips drawing when decoding gave no bitmap. The fields and a constructor taking another type
 * code are protected, so subclasses can share this layout.
 */
package com.lanrobex.metafile.wmf.commands;

import android.graphics.Bitmap;

import com.lanrobex.drawing.rop.PaddedBytesReader;
import com.lanrobex.drawing.rop.Rop3Renderer;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.enums.ColorUsage;
import com.lanrobex.wmf.enums.RasterOp;
import com.lanrobex.sdk.word.demo.bitmap.BitmapDecoder;

import java.io.IOException;

public class DibBitsRecord extends DrawingRecord {
    /**
     * Passed as the last argument to PaddedBytesReader.readPaddedBytes when gathering the bitmap
     * bytes.
     */
    public static final int DEFAULT_LENGTH = 80;

    protected Bitmap bitmap;

    protected RasterOp rop;

    protected ColorUsage colorUsage;


    protected int width;
    protected int height;
    protected int x;
    protected int y;
    protected int srcX;
    protected int srcY;
    protected int srcWidth;
    protected int srcHeight;


    public DibBitsRecord() {
        this(0x51);
    }

    protected DibBitsRecord(int type) {
        super(type);
    }

    @Override
    public void play(PlaybackDevice device) {
        // Unlike AlphaBlendRecord and BitBltRecord, this call has no catch, so renderer exceptions
        // propagate to the caller of play.
        if (bitmap != null) {
            new Rop3Renderer().drawRop(bitmap, device.getBitmap(), device.getCanvas(), device.getFillPaint(), srcX, srcY, srcWidth, srcHeight, x, y, width, height, rop);
        }
    }

    /**
     * This layout differs from BitBltRecord: the source rectangle and bitmap offsets come before
     * color usage and raster op, and the destination size is read last.
     */
    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        // The bounds rectangle is read only to advance the stream; its value is discarded.
        dr.readRect();

        x = dr.readIntValue();
        y = dr.readIntValue();

        srcX = dr.readIntValue();
        srcY = dr.readIntValue();

        srcWidth = dr.readIntValue();
        srcHeight = dr.readIntValue();

        int bitmapInfoOffset = dr.readIntAsLong();
        int bitmapInfoSize = dr.readIntAsLong();
        int bitmapOffset = dr.readIntAsLong();
        int bitmapSize = dr.readIntAsLong();

        colorUsage = ColorUsage.fromCode(dr.readIntAsLong());
        rop = RasterOp.fromCode(dr.readIntAsLong());

        width = dr.readIntValue();
        height = dr.readIntValue();

        byte[] data = PaddedBytesReader.readPaddedBytes(dr, bitmapInfoOffset, bitmapInfoSize, bitmapOffset,
                bitmapSize, DEFAULT_LENGTH);
        bitmap = BitmapDecoder.decode(data);
    }

    /**
     * %9$S upper-cases the raster-op name; name() is called on rop and colorUsage, so readFrom
     * must have set both.
     */
    @Override
    public String toString() {
        return super.toString() + String.format("\n x: %1$d, y: %2$d, width: %3$d, height: %4$d, " +
                        "\n xSrc: %5$d, ySrc: %6$d, widthSrc: %7$d, heightSrc: %8$d, rop3: %9$S, usage: %10$s",
                x, y, width, height, srcX, srcY, srcWidth, srcHeight, rop.name(), colorUsage.name());
    }
}
