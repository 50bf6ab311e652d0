/*
 * Stores one short value per cp. The values are either read after the cp list from the table
 * stream or filled in memory through setValue, and appendPosition adds a trailing cp that has no
 * value.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

public class ShortPlc extends FcArray {
    short[] values;

    /**
     * Creates a new type PLC with empty content.
     */
    public ShortPlc(int initialSize) {
        values = new short[initialSize];
    }

    public ShortPlc(OleStream tableStream, int offset) throws IOException {
        super(tableStream, offset);
        final int length = getLength();
        values = new short[length];
        // Reads getLength() shorts from wherever the FcArray constructor left the stream, two
        // bytes each, as getDataSize reports.
        for (int i = 0; i < length; ++i) {
            values[i] = tableStream.getShort();
        }
    }

    public void setValue(int cp, short value) {
        fcs.add(cp);
        // values has a fixed capacity. Starting from an empty fcs, ShortPlc(2) fills slots 0 and 1
        // on two setValue calls, and a third call throws AssertionError.
        if (fcs.size() <= values.length) {
            values[fcs.size() - 1] = value;
        }
        else {
            throw new AssertionError();
        }
    }

    @Override
    public int getDataSize() {
        return 2;
    }

    public void appendPosition(int cp) {
        fcs.add(cp);
    }

    public short getLastValue() {
        // Indexes by the inherited position rather than by fcs.size(), and throws AssertionError
        // while position is below 1.
        if (position >= 1) {
            return values[position - 1];
        }
        throw new AssertionError();
    }
}
