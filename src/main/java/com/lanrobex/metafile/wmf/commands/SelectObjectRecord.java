/*
 * Selects a drawing object by index. play looks the index up in the device's object table, which
 * CreateBrushRecord, CreateFontRecord and CreatePenRecord fill, or among stock objects, and lets
 * the found object play itself on the device. A missing object is logged and skipped.
 */
package com.lanrobex.metafile.wmf.commands;

import android.util.Log;

import com.lanrobex.metafile.render.DrawableObject;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;
import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.wmf.EmfInputStream;
import com.lanrobex.wmf.enums.StockObject;
import com.lanrobex.wmf.records.StockObjectFactory;

import java.io.IOException;

public class SelectObjectRecord extends DrawingRecord {
    protected int index;

    public SelectObjectRecord() {
        super(0x25);
    }

    public SelectObjectRecord(int index) {
        this();
        this.index = index;
    }

    @Override
    public void play(PlaybackDevice device) {
        // Computed for every index because the warning and toString name the stock object even
        // when the device table is searched.
        StockObject so = StockObject.fromCode(index);
        DrawableObject o;
        // non-negative indices refer to objects stored in the device, others to stock objects
        if (index >= 0)
            o = device.getObject(index);
        else
            o = StockObjectFactory.create(so);
        // Only a warning under tag RENDER is written here; with no object found, nothing is played
        // and the device is left as it was.
        if (o == null) {
            Log.w("RENDER", "SELECT OBJECT: o is null, index:" + index + " Stock object: "
                    + (so == null ? "null" : so.name()));
        }
        if (o != null)
            o.play(device);
    }

    @Override
    public void readFrom(DataReader dr, int length) throws IOException {
        index = dr.readIntAsLong();
    }

    /**
     * Builds a separate record from an EmfInputStream rather than filling this one.
     */
    public DrawingRecord readRecord(int type, EmfInputStream emf, int length) throws IOException {
        return new SelectObjectRecord(emf.readIntAsLong());
    }

    @Override
    public String toString() {
        StockObject so = StockObject.fromCode(index);
        return super.toString() + " index: " + index + " Stock object: " + (so == null ? "null" : so.name());
    }
}
