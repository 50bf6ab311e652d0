/*
 * Plays parsed metafile records onto a device, either all at once or in steps. render reads every
 * record into records, creates the output bitmap and device, and resets the step position.
 * playNext then plays from currentIndex and pauses after each ExtTextOutRecord or DibBitsRecord.
 * playRecords plays the whole list in one pass. readAllRecords stops at an EndOfFileRecord, which
 * is not stored.
 */
package com.lanrobex.metafile.stream;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanrobex.metafile.MetafileRenderer;
import com.lanrobex.metafile.render.ControlRecord;
import com.lanrobex.metafile.render.EndOfFileRecord;
import com.lanrobex.metafile.render.MetafileRecord;
import com.lanrobex.metafile.wmf.commands.DibBitsRecord;
import com.lanrobex.metafile.reader.records.ExtTextOutRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

public class MetafilePlayer extends MetafileRenderer {
    // Record types after which playNext() stops.
    static Collection<Class> recordTypes = new ArrayList<Class>();
    static {
        recordTypes.add(ExtTextOutRecord.class);
        recordTypes.add(DibBitsRecord.class);
    }

    private Bitmap bitmap;
    private int currentIndex = 0;
    private boolean hasMore = false;
    private boolean readComplete;

    public MetafilePlayer(InputStream in) {
        super(in);
        readComplete = false;
    }

    /**
     * Must run before playNext, which does nothing while hasMore is false; hasMore is cleared
     * first, so an exception from readAllRecords leaves stepping off.
     */
    public void render(int windowWidth, int windowHeight) throws java.io.IOException {
        hasMore = false;

        readAllRecords();

        bitmap = createBitmap(windowWidth, windowHeight);
        setupDevice(bitmap);

        currentIndex = 0;
        hasMore = true;
    }

    @Override
    public void playRecords() {
        for (int ri = 0; ri < records.size(); ri++) {
            MetafileRecord metafilerecord = (MetafileRecord) records.get(ri);
            long lstart = System.currentTimeMillis();
            metafilerecord.play(device);
            long lend = System.currentTimeMillis() - lstart;
            // Cancellation is checked only after records 0, 30, 60 and so on have played, and only
            // when userData is set.
            if (ri % 30 == 0 && userData != null && userData.isCanceled()) {
                // Interrupt.
                break;
            }
        }
    }

    public boolean playNext() {
        if (hasMore) {
            boolean stopped = false;
            for (int ri = currentIndex; ri < records.size(); ri++) {
                MetafileRecord metafilerecord = (MetafileRecord) records.get(ri);
                long lstart = System.currentTimeMillis();
                metafilerecord.play(device);
                long lend = System.currentTimeMillis() - lstart;
                Log.d("RENDER", String.format("Record: %1$s", metafilerecord.toString()));
                // The match is on the exact class, so subclasses of the listed types do not pause
                // playback.
                if (recordTypes.contains(metafilerecord.getClass())) {
                    currentIndex = ri + 1;
                    stopped = true;
                    break;
                } else if (ri == records.size() - 1) {
                    currentIndex = ri;
                }
            }
            // Example with records A, ExtTextOutRecord, B: the first call plays A and the text
            // record and returns true; the second plays B, leaves currentIndex at 2, clears
            // hasMore and still returns true; the third returns false.
            hasMore = stopped && currentIndex < records.size();
            return currentIndex < records.size();
        }
        return false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void readAllRecords() throws IOException {
        // Once readComplete has been set, later calls read nothing.
        if (readComplete) {
            readComplete = true;
            return;
        }
        MetafileRecord metafilerecord;
        int ok = 0;
        int total = 0;

        for (metafilerecord = parser.readRecord(); !(metafilerecord instanceof EndOfFileRecord); metafilerecord = parser.readRecord()) {
            if (!(metafilerecord instanceof ControlRecord)) {
                ok++;
            }
            // A null record ends reading and sets readComplete; ending at an EndOfFileRecord
            // leaves readComplete unchanged.
            if (metafilerecord == null) {
                readComplete = true;
                return;
            }
            records.add(metafilerecord);
            total++;
        }

        // ok counts records that are not ControlRecord instances, and total counts every stored
        // record.
        Log.v("RENDER", "RECOGNISED: " + ok + " from total: " + total);
    }
}
