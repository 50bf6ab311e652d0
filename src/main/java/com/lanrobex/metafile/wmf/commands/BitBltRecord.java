/*
 * Parses a bit-block transfer record and replays it by passing the decoded bitmap and a raster
 * operation to Rop3Renderer on the device's canvas. readFrom fills the destination box, raster op,
 * source origin, transform and bitmap. play then copies a source block with the same width and
 * height as the destination. toString reports the combined header-and-bits length and the parsed
 * geometry.
 */
package com.lanrobex.metafile.wmf.commands;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lanrobex.drawing.rop.PaddedBytesReader;
import com.lanrobex.drawing.rop.Rop3Renderer;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.enums.RasterOp;
import com.lanrobex.sdk.word.demo.bitmap.BitmapDecoder;

import java.io.IOException;

public class BitBltRecord extends DrawingRecord {
    private int x;
    private int y;
    private int width;
    private int height;
    private RasterOp rop;
    /**
     * Raw color-usage code kept as an int, unlike DibBitsRecord which converts it to ColorUsage;
     * protected, so subclasses can read it.
     */
    protected int usage;
    private int bitmapInfoSize;
    private int bitmapSize;

    private Bitmap bitmap;
    private int srcX;
    private int srcY;

    private Matrix transform;
    protected int bkColor;

    public BitBltRecord() {
        super(0x4C);
    }

    @Override
    public void play(PlaybackDevice device) {
        // width and height serve as both source and destination size, and any exception from
        // rendering is swallowed so play returns normally.
        try {
            new Rop3Renderer().drawRop(bitmap, device.getBitmap(), device.getCanvas(), device.getFillPaint(), srcX, srcY, width, height, x, y, width, height, rop);
        } catch (Exception e) {
            // drawing failures are ignored
            return;
        }
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        // The bounds rectangle is read only to advance the stream past it; its value is discarded.
        dr.readRect();

        x = dr.readIntValue();
        y = dr.readIntValue();
        width = dr.readIntValue();
        height = dr.readIntValue();
        rop = RasterOp.fromCode(dr.readIntAsLong());
        srcX = dr.readIntValue();
        srcY = dr.readIntValue();
        transform = dr.readMatrix();
        bkColor = dr.readRgb();
        usage = dr.readIntAsLong();

        int bitmapInfoOffset = dr.readIntAsLong();
        // bitmapInfoSize and bitmapSize are kept in fields because toString sums them as the
        // bitmap length, e.g. 40 and 400 print as "bitmap len: 440".
        bitmapInfoSize = dr.readIntAsLong();
        int bitmapOffset = dr.readIntAsLong();
        bitmapSize = dr.readIntAsLong();

        // The constant last argument differs from AlphaBlendRecord's and DibBitsRecord's, so each
        // record class passes its own value.
        byte[] readBytes = PaddedBytesReader.readPaddedBytes(dr, bitmapInfoOffset, bitmapInfoSize, bitmapOffset, bitmapSize, 100);
        bitmap = BitmapDecoder.decode(readBytes);

        if (bitmap == null && rop != RasterOp.PATINVERT && rop != RasterOp.PATCOPY && rop != RasterOp.D) {
        }
    }

    /**
     * transform is dereferenced, so toString needs readFrom to have run first.
     */
    @Override
    public String toString() {
        return super.toString() + String.format(
                "\nbitmap len: %1$d, x: %2$d, y: %3$d, width: %4$d, height: %5$d, xSrc: %6$d, ySrc: %7$d, rop: %8$s, " +
                        "matrix: %9$s", bitmapInfoSize + bitmapSize, x, y, width, height, srcX, srcY, rop, transform.toShortString());
    }
}
