/*
 * Reads a brush definition with the object-table index it belongs to and, on play, stores the
 * brush in the device under that index. A later SelectObjectRecord carrying the same index fetches
 * it and plays it. The second constructor lets subclasses reuse this index-then-brush layout under
 * another record type.
 */
package com.lanrobex.metafile.wmf.commands;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.records.LogBrush;

import java.io.IOException;

public class CreateBrushRecord extends DrawingRecord {
    protected int index;
    protected LogBrush brush;

    public CreateBrushRecord() {
        super(0x27);
    }

    public CreateBrushRecord(int type) {
        super(type);
    }

    @Override
    public void play(PlaybackDevice device) {
        device.putObject(index, brush);
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        index = dr.readIntAsLong();
        brush = new LogBrush();
        brush.readFrom(dr, length);
    }

    @Override
    public String toString() {
        return super.toString() + " index " + index + "; " + brush.toString();
    }
}
