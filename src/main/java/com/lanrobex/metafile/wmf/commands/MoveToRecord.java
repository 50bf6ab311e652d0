/*
 * Moves the current drawing position by starting a subpath at the record's point. When no path is
 * open, any pending path taken from the device is flushed first, and a fresh path with the
 * device's fill type begins at the point. Inside an open path, the point starts a new subpath in
 * the current one. The point comes from readFrom or from the Point constructor that readRecord
 * uses.
 */
package com.lanrobex.metafile.wmf.commands;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.EmfInputStream;

import java.io.IOException;

public class MoveToRecord extends DrawingRecord {
    protected Point point;

    public MoveToRecord() {
        super(27);
    }

    public MoveToRecord(int type) {
        super(type);
    }

    public MoveToRecord(Point point) {
        this();
        this.point = point;
    }

    @Override
    public void play(PlaybackDevice device) {
        if (!device.isPathOpen()) {
            Path p = device.takePath();
            // Nothing is flushed when takePath returns null.
            if (p != null) {
                device.flushPath(p);
            }

            Path newPath = new Path();
            newPath.setFillType(device.getFillType());
            newPath.moveTo(point.x, point.y);
            device.setPath(newPath);
        } else {
            Path p = device.getPath();
            if (p != null) {
                p.moveTo(point.x, point.y);
            } else {
                // A new path made here does not get the device's fill type, unlike the one made in
                // the closed-path branch above.
                Path newPath = new Path();
                newPath.moveTo(point.x, point.y);
                device.setPath(newPath);
            }
        }

    }

    @Override
    public void readFrom(DataReader dr, int len) throws IOException {
        point = dr.readPoint();
    }

    /**
     * Builds a separate record from an EmfInputStream rather than filling this one.
     */
    public DrawingRecord readRecord(int type, EmfInputStream emf, int len) throws IOException {
        return new MoveToRecord(emf.readPoint());
    }

    @Override
    public String toString() {
        return super.toString() + "  " + point.toString();
    }
}
