/*
 * Holds an arc given by a center point, radius, start angle and sweep angle, read in that order by
 * readFrom; the class defines no play of its own, so it only carries the parsed values.
 */
package com.lanrobex.metafile.wmf.commands;

import android.graphics.Point;

import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;

import java.io.IOException;

public class AngleArcRecord extends DrawingRecord {

    private Point center;
    private int radius;
    private float startAngle;
    private float sweepAngle;

    public AngleArcRecord() {
        super(0x29);
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        center = dr.readPoint();
        radius = dr.readIntAsLong();
        startAngle = dr.readFloat();
        sweepAngle = dr.readFloat();
    }
}
