/*
 * Reads an extended pen definition and, when played, stores it in the device's object table under
 * its index. readFrom reads the index and four more integers, then lets LogPenEx parse its part
 * from the same reader. Only the index and the LogPenEx reach the device. The integers are
 * assigned in stream order, which puts penExtra before penWidth.
 */
package com.lanrobex.metafile.wmf.commands;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.records.LogPenEx;

import java.io.IOException;

public class CreatePenRecord extends DrawingRecord {
    private int index;
    private int penStyle;
    private int penWidth;
    private int penExtra;
    private LogPenEx pen;
    private int penColorLimit;

    public CreatePenRecord() {
        super(0x5F);
    }

    @Override
    public void play(PlaybackDevice device) {
        device.putObject(index, pen);
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        index = dr.readIntAsLong();
        penStyle = dr.readIntAsLong();
        penExtra = dr.readIntAsLong();
        penWidth = dr.readIntAsLong();
        penColorLimit = dr.readIntAsLong();

        pen = new LogPenEx(dr);
    }

    @Override
    public String toString() {
        // pen is dereferenced, so toString needs readFrom to have run first.
        return super.toString() + pen.toString();
    }
}
