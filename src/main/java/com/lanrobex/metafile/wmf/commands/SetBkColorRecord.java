/*
 * Reads one RGB color and, when played, sets it as the device's background color.
 */
package com.lanrobex.metafile.wmf.commands;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;

import java.io.IOException;

public class SetBkColorRecord extends DrawingRecord {
    private int color;

    public SetBkColorRecord() {
        super(0x19);
    }

    public SetBkColorRecord(int color) {
        this();
        this.color = color;
    }

    @Override
    public void play(PlaybackDevice device) {
        device.setBackgroundColor(color);
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        color = dr.readRgb();
    }

    @Override
    public String toString() {
        // %1$h prints the hex of the Integer's hash code, which is the value itself, e.g. 255
        // prints as ff.
        return super.toString() + " color " + String.format("%1$h", color);
    }
}
