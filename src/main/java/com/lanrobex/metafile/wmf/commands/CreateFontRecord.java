/*
 * Reads a font description with its object-table index and, on play, stores it in the device under
 * that index for SelectObjectRecord to pick up. readFrom reads the index before handing the reader
 * and the record length to LogFontPanose. toString checks logFont for null, so it also works
 * before readFrom.
 */
package com.lanrobex.metafile.wmf.commands;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.records.LogFontPanose;

import java.io.IOException;

public class CreateFontRecord extends DrawingRecord {
    private int index;
    private LogFontPanose logFont;

    public CreateFontRecord() {
        super(0x52);
    }

    public CreateFontRecord(int type) {
        super(type);
    }

    @Override
    public void play(PlaybackDevice device) {
        device.putObject(index, logFont);
    }

    @Override
    public void readFrom(DataReader dr, int recordLength) throws IOException {
        index = dr.readIntAsLong();
        logFont = new LogFontPanose(dr, recordLength);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (logFont == null ? "" : " LogFontPanose:\n" + logFont.toString());
    }
}
