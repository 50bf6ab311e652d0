/*
 * Reads a clipping region and a combine mode and, on play, turns the region's rectangles into one
 * Path that ClipRecord.applyClip combines with the device's clip. readFrom replaces the UNION mode
 * given to the superclass with the one decoded by toRegionMode. Without a region or its bounds,
 * REPLACE mode resets the device clip and any other mode does nothing.
 */
package com.lanrobex.metafile.wmf.commands;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.drawing.shapes.ClipRecord;
import com.lanrobex.wmf.records.RegionData;

import java.io.IOException;

public class ExtSelectClipRecord extends ClipRecord {
    private RegionData region;

    public ExtSelectClipRecord() {
        super(0x4B, Region.Op.UNION);
    }

    @Override
    public void play(PlaybackDevice device) {
        if (region != null && region.getBounds() != null) {
            Path newClip = new Path();
            // With WINDING and every rectangle added clockwise, overlaps count as inside, so the
            // path covers the union of the rectangles.
            newClip.setFillType(Path.FillType.WINDING);
            Rect[] rects = region.getRects();
            for (Rect r : rects) {
                if (r != null) {
                    newClip.addRect(r.left, r.top, r.right, r.bottom, Path.Direction.CW);
                }
            }

            // An empty rectangle list falls back to the bounds, so a region with bounds but no
            // rectangles still clips to its bounding box.
            if (rects.length == 0)
                newClip.addRect(region.getBounds().left, region.getBounds().top, region.getBounds().right,
                        region.getBounds().bottom, Path.Direction.CW);

            applyClip(device, newClip);
        } else if (regionMode == Region.Op.REPLACE) {
            // No region with RGN_COPY sets the clip back to the default.
            device.resetClip();
        }
    }


    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        int regionDataSize = dr.readIntAsLong();
        regionMode = toRegionMode(dr.readIntAsLong());
        // A declared size of 8 or less means no region data follows and nothing more is read; e.g.
        // size 0 leaves region null, which play treats as having no region.
        region = regionDataSize <= 8 ? null : new RegionData(dr);
    }

    /**
     * Lists the bounds and each non-null rectangle when a region was read, else only the base
     * description.
     */
    @Override
    public String toString() {
        String result;
        if (region == null) {
            result = super.toString();
        } else {
            StringBuilder sb = new StringBuilder(super.toString());
            if (region != null && region.getBounds() != null)
                sb.append(" bounds: ").append(region.getBounds().toShortString()).append(" rects: ");
            if (region.getRects() != null) {
                for (Rect r : region.getRects())
                    if (r != null)
                        sb.append(" r: ").append(r.toShortString()).append(";");
            }
            result = sb.toString();
        }
        return result;
    }
}
