/*
 * Holds a border descriptor as two shorts read in order from a stream. POI BitField masks on the
 * low short extract a color and a width. equals compares both shorts, and isEmpty and reset treat
 * two zero shorts as the empty border.
 */
package com.lanrobex.sdk.word.demo.office.word.a.a.picture;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;
import com.lanrobex.sdk.word.demo.office.word.styles.RandomAccessStream;

import java.io.IOException;

/**
 * 边框编码
 */
public class BorderCode implements Cloneable
{
    /**
     * Byte length of the two shorts that the stream constructor reads.
     */
    public static final int SIZE = 4;

    /**
     * BitField.getValue masks and shifts right, so 0xff00 returns the high byte of the short as 0
     * to 255.
     */
    private static final BitField LINE_COLOR_MASK = BitFieldFactory.getInstance(0xff00);
    private static final BitField LINE_WIDTH_MASK = BitFieldFactory.getInstance(0x1F00);
    private static final BitField LINE_STYLE_MASK = BitFieldFactory.getInstance(0x00ff);
    private static final BitField SHADOW_FLAG_MASK = BitFieldFactory.getInstance(0x4000);
    private static final BitField FRAME_FLAG_MASK = BitFieldFactory.getInstance(0x2000);
    private static final BitField SPACE_MASK = BitFieldFactory.getInstance(0x00ff);

    private short packedLow;
    private short packedHigh;

    public BorderCode()
    {
        // empty border code
    }

    /**
     * Reads the low short before the high one, so the stream's byte order decides which half each
     * getter reads.
     */
    public BorderCode(RandomAccessStream stream) throws IOException
    {
        packedLow = stream.getShort();
        packedHigh = stream.getShort();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The object has only two primitive fields, so the shallow copy from Object.clone is
        // independent of the original.
        return super.clone();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof BorderCode))
        {
            return false;
        }
        BorderCode another = (BorderCode) obj;
        return packedLow == another.packedLow && packedHigh == another.packedHigh;
    }

    public int getColor()
    {
        // For example, packedLow 0x4010 gives a color of 0x40, which is 64.
        return LINE_COLOR_MASK.getValue(packedLow);
    }

    public int getWidth()
    {
        // With packedLow 0x4010 the color is 64, so the width is 8*16=128; with 0x3F10 the color
        // is 63 and the width is 16.
        if (getColor() >= 64)
        {
            // from 64 upward the stored width is scaled by eight
            return 8 * LINE_STYLE_MASK.getValue(packedLow);
        }
        else
        {
            return LINE_STYLE_MASK.getValue(packedLow);
        }
    }

    public boolean isEmpty()
    {
        return packedLow == 0 && packedHigh == 0;
    }

    public void reset()
    {
        packedLow = 0;
        packedHigh = 0;
    }
}
