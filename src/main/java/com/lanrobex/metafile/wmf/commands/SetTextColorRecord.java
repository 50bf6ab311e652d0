/*
 * Reads one RGB color and, when played, makes it the device's text color.
 */
package com.lanrobex.metafile.wmf.commands;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;

import java.io.IOException;

public class SetTextColorRecord extends DrawingRecord {
    protected int color;

    public SetTextColorRecord() {
        super(0x18);
    }

    public SetTextColorRecord(int color) {
        this();
        this.color = color;
    }

    @Override
    public void play(PlaybackDevice device) {
        device.setTextColor(color);
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        color = dr.readRgb();
    }

    @Override
    public String toString() {
        // Printed in hex, e.g. a color of 16711680 shows as ff0000.
        return super.toString() + String.format(" %1$h", color);
    }
}
