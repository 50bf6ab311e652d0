/*
 * Pairs section-boundary cps with Sed records, which TypedFcList reads from a stream or append
 * builds in memory.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

/**
 * A table of sed structures.
 */
public class SedPlc extends TypedFcList
{
    /**
     * Seeds fcs with cp 0, so each append adds a section's end cp and fcs stays one longer than
     * items. SedPlc() followed by append(100, 512) gives fcs [0, 100] and one Sed with fcSepx 512;
     * setLastEnd(120) then turns fcs into [0, 120].
     */
    public SedPlc()
    {
        fcs.add(0);
    }

    public SedPlc(OleStream txfcStream, int offset)
            throws IOException
    {
        super(txfcStream, offset);
    }

    public void append(int cp, int fc)
    {
        fcs.add(cp);
        Sed sed = new Sed(fc);
        items.add(sed);
    }

    /**
     * Sets the last cp, i.e., the end marker.
     */
    public void setLastEnd(int cp)
    {
        fcs.set(fcs.size() - 1, cp);
    }

    @Override
    public int getDataSize()
    {
        return Sed.getSize();
    }

    protected synchronized Sed readSed(OleStream txfcStream)
            throws IOException
    {
        return new Sed(txfcStream);
    }

    @Override
    protected Object readItem(OleStream txfcStream) throws IOException
    {
        return readSed(txfcStream);
    }
}
