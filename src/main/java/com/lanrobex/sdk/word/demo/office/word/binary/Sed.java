/*
 * Holds one 12-byte section descriptor whose fcSepx is the only field read back. It is either read
 * in stored field order from an OleStream or built from a given fcSepx with fixed values for the
 * other three fields.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

public class Sed
{
    short fn;
    int fcSepx;
    short fnMpr;
    int fcMpr;

    public static int getSize()
    {
        return 12;
    }

    public Sed(int defaultFcSepx)
    {
        fcSepx = defaultFcSepx;
        fn = (short)11;
        fnMpr = 5;
        fcMpr = -1;
    }

    public Sed(OleStream txfcReader) throws IOException
    {
        fn = txfcReader.getShort();
        fcSepx = txfcReader.getInt();
        fnMpr = txfcReader.getShort();
        fcMpr = txfcReader.getInt();
    }

    public int getFcSepx()
    {
        return fcSepx;
    }
}
