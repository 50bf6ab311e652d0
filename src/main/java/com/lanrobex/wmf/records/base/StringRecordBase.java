/*
 * Base for records that read a positioned run of fixed-size entries. readFrom reads an origin, an
 * entry count, x and y offsets, bounds and a color count. It then reads count times getEntrySize()
 * bytes of raw data, skips padding to a four-byte boundary, and reads one integer per entry. Those
 * integers are stored in entries and summed into total. Subclasses supply getEntrySize; clip,
 * scale, text, usage and flag are set only through setters.
 */
package com.lanrobex.wmf.records.base;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.metafile.render.Debuggable;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

public abstract class StringRecordBase implements Debuggable {

    private Rect bounds;
    private boolean flagged = false;
    private int colorCount;
    private int xOffset;
    private int yOffset;
    private Point origin;
    private Rect rect = null;
    /**
     * Starts at 1 until setScale is called.
     */
    private float scale = 1;
    private String text;
    private byte[] bits;
    private int usage;
    private int[] entries;
    private int total;


    public Rect getBounds() {
        return bounds;
    }

    /**
     * Size in bytes of one entry; readFrom multiplies it by the entry count to size the raw byte
     * block and its padding.
     */
    protected abstract int getEntrySize();

    public int getColorCount() {
        return colorCount;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public Point getOrigin() {
        return origin;
    }

    public Rect getClip() {
        return rect;
    }

    public float getScale() {
        return scale;
    }

    public String getString() {
        return text;
    }

    public byte[] getBits() {
        return bits;
    }

    public int getUsage() {
        return usage;
    }

    public int[] getEntries() {
        return entries;
    }

    public int getTotal() {
        return total;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void readFrom(DataReader dr, int length) throws IOException {
        origin = dr.readPoint();

        int entryCount = dr.readIntAsLong();
        // The count is rejected when negative, larger than the record length, or when count times
        // entry size would pass Integer.MAX_VALUE, so the int products below cannot overflow; e.g.
        // count 100 with entry size 2 gives 200 bytes.
        if (entryCount < 0 || entryCount > length
                || (long) entryCount * getEntrySize() > Integer.MAX_VALUE)
            throw new IOException("Invalid entry count: " + entryCount);
        xOffset = dr.readIntAsLong();
        yOffset = dr.readIntAsLong();
        bounds = dr.readRect();
        setColorCount(dr.readIntAsLong());
        // With 3 entries of 2 bytes, 6 bytes are read and 6 % 4 = 2, so 4 - 2 = 2 padding bytes
        // follow; with 4 such entries, 8 bytes need no padding.
        bits = dr.readBytes(entryCount * getEntrySize());
        // skip padding up to a 4-byte boundary
        if (entryCount * getEntrySize() % 4 != 0)
            for (int a = 0; a < 4 - (entryCount * getEntrySize() % 4); a++)
                dr.readByte();
        entries = new int[entryCount];
        // total restarts at 0, so a second readFrom call does not add to an earlier sum.
        total = 0;

        for (int a = 0; a < entryCount; a++) {
            entries[a] = dr.readIntAsLong();
            total += entries[a];
        }

        // The array is assigned again through the setter, so a subclass overriding setEntries sees
        // the freshly read values.
        setEntries(entries);
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setColorCount(int colorCount) {
        this.colorCount = colorCount;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }

    public void setClip(Rect clip) {
        this.rect = clip;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setString(String text) {
        this.text = text;
    }

    public void setBits(byte[] bits) {
        this.bits = bits;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public void setEntries(int[] entries) {
        this.entries = entries;
    }

}
