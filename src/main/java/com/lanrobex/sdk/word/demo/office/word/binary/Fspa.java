/*
 * Holds one floating-shape anchor read field by field from an OleStream: a shape id, four
 * rectangle coordinates, a 16-bit option word and a text box count. The option word stays packed.
 * Each sub-field getter pulls its bits out on demand through a static BitField mask, so the masks
 * and the options layout must agree on bit positions. Equality and the toString dump are built on
 * these getters.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

/**
 * Anchor record of a floating shape: shape id, bounding rectangle, option
 * bits and text box count.
 */
public class Fspa
{
    /**
     * This matches the reads in the stream constructor if getInt takes four bytes and getShort
     * two: six ints and one short give 6*4 + 2 = 26. FspaPlc reports it as the per-item data size.
     */
    private static final int SIZE = 26;

    /**
     * The masks split options into disjoint fields: bit 0 is fHdr, bits 1-2 bx, 3-4 by, 5-8 wr and
     * 9-12 wrk, with single flags at bits 13, 14 and 15. getShortValue shifts the masked bits
     * down, so for options 0x0026 bx is (0x26 & 6) >> 1 = 3 and wr is (0x26 & 0x1E0) >> 5 = 1.
     */
    private static BitField bxMask = BitFieldFactory.getInstance(6);
    private static BitField byMask = BitFieldFactory.getInstance(24);
    private static BitField wrMask = BitFieldFactory.getInstance(0x1E0);
    private static BitField wrkMask = BitFieldFactory.getInstance(0x1e00);
    private static BitField fRcaSimpleMask = BitFieldFactory.getInstance(0x2000);
    private static BitField fBelowTextMask = BitFieldFactory.getInstance(0x4000);
    /**
     * Bit 15 is the sign bit of the short options. isSet still reports it, because the short
     * widens to an int whose bit 15 stays set, and the test only checks that the masked bits are
     * nonzero.
     */
    private static BitField fAnchorLockMask = BitFieldFactory.getInstance(0x8000);
    private static BitField fHdrMask = BitFieldFactory.getInstance(0x0001);

    private int spid;
    private int xaLeft;
    private int yaTop;
    private int xaRight;
    private int yaBottom;
    private short options;
    private int cTxbx;

    public Fspa()
    {
    }

    /**
     * Each read advances the stream, so the order of these assignments is the record layout and
     * must not change.
     */
    public Fspa(OleStream reader) throws IOException
    {
        spid = reader.getInt();
        xaLeft = reader.getInt();
        yaTop = reader.getInt();
        xaRight = reader.getInt();
        yaBottom = reader.getInt();
        options = reader.getShort();
        cTxbx = reader.getInt();
    }

    public static int getSize()
    {
        return SIZE;
    }

    /**
     * Two anchors are equal whenever their spid values match, whatever their rectangle, options or
     * text box count. Any object that is not an Fspa, including null, is unequal.
     */
    public boolean equals(Object o)
    {
        if (o instanceof Fspa)
        {
            if (this.spid == ((Fspa) o).getSpid())
            {
                return true;
            }
        }
        return false;
    }

    public short getBx()
    {
        return bxMask.getShortValue(options);
    }

    public short getBy()
    {
        return byMask.getShortValue(options);
    }

    public int getCTxbx()
    {
        return cTxbx;
    }

    public int getSpid()
    {
        return spid;
    }

    public short getWr()
    {
        return wrMask.getShortValue(options);
    }

    public short getWrk()
    {
        return wrkMask.getShortValue(options);
    }

    public int getXaLeft()
    {
        return xaLeft;
    }

    public int getXaRight()
    {
        return xaRight;
    }

    public int getYaBottom()
    {
        return yaBottom;
    }

    public int getYaTop()
    {
        return yaTop;
    }

    public boolean isFAnchorLock()
    {
        return fAnchorLockMask.isSet(options);
    }

    public boolean isFBelowText()
    {
        return fBelowTextMask.isSet(options);
    }

    public boolean isFHdr()
    {
        return fHdrMask.isSet(options);
    }

    public boolean isFRcaSimple()
    {
        return fRcaSimpleMask.isSet(options);
    }

    @Override
    public String toString()
    {
        // Prints the raw options value first, then each decoded sub-field in parentheses, in
        // ascending bit order.
        StringBuffer builder = new StringBuffer();
        builder.append("spid: ").append(this.spid);
        builder.append(", xaLeft: ").append(xaLeft);
        builder.append(", yaTop: ").append(yaTop);
        builder.append(", xaRight: ").append(xaRight);
        builder.append(", yaBottom: ").append(yaBottom);
        builder.append(", options: ").append(options);
        builder.append(" (fHdr: ").append(isFHdr());
        builder.append(", bx: ").append(getBx());
        builder.append(", by: ").append(getBy());
        builder.append(", wr: ").append(getWr());
        builder.append(", wrk: ").append(getWrk());
        builder.append(", fRcaSimple: ").append(isFRcaSimple());
        builder.append(", fBelowText: ").append(isFBelowText());
        builder.append(", fAnchorLock: ").append(isFAnchorLock());
        builder.append("), cTxbx: ").append(cTxbx);
        return builder.toString();
    }
}
