/*
 * Reads a blended-bitmap drawing record and replays it as a raster-operation draw onto the
 * playback device. readFrom must run before play: it fills the destination box, raster operation,
 * source origin and source size, and decodes the embedded bitmap. play then hands that bitmap to
 * Rop3Renderer together with the device's bitmap, canvas and fill paint. When decoding gave no
 * bitmap, play draws nothing.
 */
package com.lanrobex.metafile.wmf.commands;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.lanrobex.drawing.rop.PaddedBytesReader;
import com.lanrobex.drawing.rop.Rop3Renderer;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.enums.ColorUsage;
import com.lanrobex.wmf.enums.RasterOp;
import com.lanrobex.sdk.word.demo.bitmap.BitmapDecoder;

import java.io.IOException;

public class AlphaBlendRecord extends DrawingRecord {
    private int bkColor;
    private Rect bounds;
    private int height;
    private int srcHeight;
    private Bitmap bitmap;
    private Matrix transform;
    private RasterOp rop;
    private ColorUsage colorUsage;
    private int width;
    private int srcWidth;
    private int x;
    private int srcX;
    private int y;
    private int srcY;

    public AlphaBlendRecord() {
        super(0x72);
    }

    @Override
    public void play(PlaybackDevice device) {
        if (bitmap != null) {
            try {
                // Source and destination sizes are passed separately here, whereas BitBltRecord
                // passes its destination width and height for both.
                new Rop3Renderer().drawRop(bitmap, device.getBitmap(), device.getCanvas(), device.getFillPaint(),
                        srcX, srcY, srcWidth, srcHeight, x, y, width, height, rop);
            } catch (Exception e) {
                // drawing failures are ignored
                return;
            }
        }
    }

    /**
     * Values are read in the fixed stream order: bounds, destination box, raster op, source
     * origin, transform, background color, color usage, four bitmap offset and size values, then
     * source width and height. Reordering any read shifts every later field.
     */
    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        bounds = dr.readRect();

        x = dr.readIntValue();
        y = dr.readIntValue();
        width = dr.readIntValue();
        height = dr.readIntValue();
        rop = RasterOp.fromCode(dr.readIntAsLong());
        srcX = dr.readIntValue();
        srcY = dr.readIntValue();
        transform = dr.readMatrix();
        bkColor = dr.readRgb();
        colorUsage = ColorUsage.fromCode(dr.readIntAsLong());

        // These four values locate the bitmap header and the pixel bits; PaddedBytesReader uses
        // them with the constant last argument to gather both into one byte array for
        // BitmapDecoder.
        int bitmapInfoOffset = dr.readIntAsLong();
        int bitmapInfoSize = dr.readIntAsLong();
        int bitmapOffset = dr.readIntAsLong();
        int bitmapSize = dr.readIntAsLong();
        srcWidth = dr.readIntValue();
        srcHeight = dr.readIntValue();

        byte[] data = PaddedBytesReader.readPaddedBytes(dr, bitmapInfoOffset, bitmapInfoSize, bitmapOffset,
                bitmapSize, 108);

        // A null result is allowed; play checks for it and skips drawing.
        bitmap = BitmapDecoder.decode(data);

        if (bitmap == null) {
        }
    }


}
