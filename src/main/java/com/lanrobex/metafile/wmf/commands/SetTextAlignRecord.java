/*
 * Reads a text-alignment mode integer and hands it unchanged to the device on play. The nested
 * TextAlignment enum names mode values, with several names sharing 0; this class never converts
 * the mode to that enum. readRecord builds a separate record from an EmfInputStream instead of
 * filling this one.
 */
package com.lanrobex.metafile.wmf.commands;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.EmfInputStream;

import java.io.IOException;

public class SetTextAlignRecord extends DrawingRecord {
    protected int mode;

    public SetTextAlignRecord() {
        super(0x16);
    }

    public SetTextAlignRecord(int mode) {
        this();
        this.mode = mode;
    }

    public enum TextAlignment {
        TA_LEFT(0),
        TA_TOP(0),
        TA_NOUPDATECP(0),
        TA_UPDATECP(1),
        TA_RIGHT(2),
        TA_CENTER(6),
        TA_BOTTOM(8),
        TA_BASELINE(24);

        private int mode;

        TextAlignment(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    @Override
    public void play(PlaybackDevice device) {
        device.setTextAlign(mode);
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        mode = dr.readIntAsLong();
    }

    public DrawingRecord readRecord(int type, EmfInputStream emf, int length) throws IOException {
        return new SetTextAlignRecord(emf.readIntAsLong());
    }

    @Override
    public String toString() {
        // Printed in hex, e.g. a mode of 24 shows as 18.
        return super.toString() + String.format(" %1$h", mode);
    }
}
