/*
 * Holds two parallel integer lists, filled from a stream or by appending: cps holds interval
 * boundaries and fcs holds one value per interval. getIndex scans the boundaries linearly to find
 * the interval that contains a cp.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.util.IntArrayList;
import com.lanrobex.sdk.word.demo.office.word.styles.CorruptDocumentException;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

public class CharFcMap {
    public IntArrayList cps;
    public IntArrayList fcs;

    /**
     * Starts with one boundary and no fcs, so getIndex returns -1 until append adds a second
     * boundary.
     */
    public CharFcMap(int cp)
    {
        cps = new IntArrayList();
        fcs = new IntArrayList();
        cps.append2(cp);
    }

    public CharFcMap(OleStream documentStream, int lcb
    ) throws IOException {
        // Java division truncates toward zero, so lcb from 0 to 3 gives 0 entries and one cp is
        // still read; only lcb of -4 or below throws.
        int pieceCount = (lcb - 4) / 8;

        if (pieceCount < 0) {
            throw new CorruptDocumentException();
        }

        cps = new IntArrayList();
        fcs = new IntArrayList();

        for (int i = 0; i < pieceCount + 1; i++) {
            cps.append2(documentStream.getInt());
        }
        for (int i = 0; i < pieceCount; i++) {
            fcs.append2(documentStream.getInt());
        }
    }

    public void append(int cp, int fc)
    {
        cps.append2(cp);
        fcs.append2(fc);
    }

    /**
     * Returns i where cps[i] <= cp < cps[i+1]; a cp below the first boundary or at or past the
     * last gives -1.
     */
    public int getIndex(int cp)
    {
        int i;

        for(i=0; i<cps.size()-1; i++)
        {
            int start = cps.get(i);

            if(start<=cp && cp<cps.get(i+1))
            {
                return i;
            }
        }

        return -1;
    }
}
