/*
 * Reads a single point and, when played, makes it the device's current point without drawing
 * anything.
 */
package com.lanrobex.metafile.wmf.commands;

import android.graphics.Point;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;

import java.io.IOException;

public class PointRecord extends DrawingRecord {
    protected Point point;

    public PointRecord() {
        super(0xA);
    }

    public PointRecord(int type) {
        super(type);
    }

    @Override
    public void play(PlaybackDevice device) {
        device.setCurrentPoint(point);
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        // Uses the readPoint(boolean) overload with false, whereas MoveToRecord and AngleArcRecord
        // call readPoint().
        point = dr.readPoint(false);
    }

    @Override
    public String toString() {
        // point is dereferenced, so toString needs readFrom to have run first.
        return super.toString() + String.format(" x: %1$d y: %2$d", point.x, point.y);
    }

}
