/*
 * Reads a metafile from a stream and renders it into an Android Bitmap. The constructor buffers
 * the stream, consumes a four-byte signature to pick the record parser, and reads the header at
 * once, so getBounds works right after construction. render stores the user data, creates the
 * bitmap and calls renderTo. renderTo builds a playback device for the detected format, reads
 * every record into a cached list on first use, and plays each one on the device. Later renders
 * replay the cached list without touching the stream.
 */
package com.lanrobex.metafile;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lanrobex.emf.reader.EmfFile;
import com.lanrobex.emf.reader.EmfTextRenderer;
import com.lanrobex.metafile.render.ControlRecord;
import com.lanrobex.metafile.render.EndOfFileRecord;
import com.lanrobex.metafile.render.MetafileRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.render.RecordReader;
import com.lanrobex.metafile.render.RenderHeader;
import com.lanrobex.metafile.stream.MetafileUserData;
import com.lanrobex.wmf.EmfInputStream;
import com.lanrobex.wmf.WmfPlaybackDevice;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MetafileRenderer implements MetafileReader {

    public static final boolean DEBUG = false;

    private static final int BUFFER_SIZE = 8192;

    /**
     * Cancellation is polled when recordCount is a multiple of this, which happens at the 1st,
     * 31st and 61st record read.
     */
    protected static final int CANCEL_CHECK_INTERVAL = 30;

    protected RecordReader parser;

    protected PlaybackDevice device;

    RenderHeader header = null;

    /**
     * Filled once by readAllRecords and replayed by every later playRecords call.
     */
    protected ArrayList records = new ArrayList();

    protected MetafileUserData userData;

    /**
     * Set by readSignature; false selects EmfInputStream with WmfPlaybackDevice, and true selects
     * EmfFile with EmfTextRenderer.
     */
    private boolean isEmf;

    private boolean hasAldusHeader = false;

    public MetafileRenderer(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException();
        }
        BufferedInputStream inputStream = new BufferedInputStream(in,
                BUFFER_SIZE);
        // Order matters: the signature bytes are consumed before the parser is built, and the
        // header is read last because getBounds and setupDevice use it. An IOException is rethrown
        // as IllegalArgumentException.
        try {
            readSignature(inputStream);
            if (isEmf) {
                parser = new EmfFile(inputStream);
                ((EmfFile) parser).setLegacyHeader(hasAldusHeader);
            } else {
                parser = new EmfInputStream(inputStream);
            }
            readHeader();
        } catch (IOException ex) {
            throw new IllegalArgumentException("Cannot read from stream", ex);
        }
    }

    protected Bitmap createBitmap(int width, int height) {
        boolean useBounds = false;
        Bitmap newImage;
        // A non-positive value in either dimension drops both, so render(0, 300, data) makes a
        // bitmap the size of the header bounds and not 300 high.
        if (width <= 0 || height <= 0) {
            // image size not specified, let's use bounds
            useBounds = true;
        }

        if (!useBounds) {
            newImage = Bitmap.createBitmap(width, height, getBitmapConfig());
        } else {
            newImage = Bitmap.createBitmap(getBounds().width(), getBounds()
                    .height(), getBitmapConfig());
        }

        return newImage;
    }

    /**
     * At end of stream, read() returns -1, which matches no signature, so a stream shorter than
     * four bytes also ends in IllegalArgumentException.
     */
    private void readSignature(InputStream in) throws IOException {
        long id1 = in.read();
        long id2 = in.read();
        long id3 = in.read();
        long id4 = in.read();

        if (id1 == 0x01 && id2 == 0 && id3 == 0 && id4 == 0) {
            isEmf = false;
        } else if (id1 == 0xD7 && id2 == 0xCD && id3 == 0xC6 && id4 == 0x9A) {
            // placeable WMF (Aldus placeable metafile)
            isEmf = true;
        } else if (id1 == 0x01 && id2 == 0 && id3 == 0x09 && id4 == 0) {
            // standard WMF header
            isEmf = true;
            hasAldusHeader = true;
        } else {
            throw new IllegalArgumentException("File not EMF or WMF!");
        }
    }

    private void playRecord(MetafileRecord record) {
        long beforePlay = System.currentTimeMillis();
        record.play(device);
        long elapsedTime = System.currentTimeMillis() - beforePlay;
    }

    /**
     * An IOException while reading is swallowed, and nothing is played on that call. Records read
     * so far stay in the list, so a later call skips reading and plays them.
     */
    public void playRecords() throws IOException {
        try {
            readAllRecords();
            Iterator it = records.iterator();
            while (it.hasNext()) {
                playRecord((MetafileRecord) it.next());
            }
        } catch (IOException ignored) {
            // read errors are ignored
        }
    }

    public Bitmap render(int width, int heigh, MetafileUserData userData) {
        try {
            // Stored first because createBitmap reads the bitmap config from it; a null value
            // falls back to ARGB_4444.
            this.userData = userData;
            Bitmap newImage = createBitmap(width, heigh);

            renderTo(newImage);

            return newImage;
        } catch (IOException ex) {
            throw new IllegalArgumentException("Cannot read from stream", ex);
        }
    }

    private Bitmap.Config getBitmapConfig() {
        Bitmap.Config config;
        if (userData == null) {
            config = Bitmap.Config.ARGB_4444;
        } else {
            config = userData.getBitmapConfig();
        }
        return config;
    }

    public Rect getBounds() {
        return header.getBounds();
    }

    /**
     * Creates the playback device for the detected format and attaches the
     * target bitmap to it.
     *
     * @param img target bitmap
     */
    protected void setupDevice(Bitmap img) {
        if (!isEmf) {
            device = new WmfPlaybackDevice(parser, userData);
        } else {
            device = new EmfTextRenderer(parser, userData);
        }

        // A non-positive bounds width turns on the device's bounds override; the same header
        // bounds are passed in either case.
        if (header.getBounds().width() <= 0) {
            device.setBoundsOverride(true);
            device.setBounds(header.getBounds());
        } else {
            device.setBounds(header.getBounds());
        }
        device.setHeaderFlags(header.getHeaderFlags());
        // Attached last, once bounds and flags are set, because CanvasDevice.attachBitmap divides
        // the bitmap size by the bounds size.
        device.attachBitmap(img);
    }

    /**
     * Renders current metafile to given image.
     *
     * @param img target bitmap
     */
    public void renderTo(Bitmap img) throws IOException {
        long beforeLoop = System.currentTimeMillis();
        setupDevice(img);
        playRecords();
        long looptime = System.currentTimeMillis() - beforeLoop;
    }

    public void readHeader() throws IOException {
        header = parser.readFileHeader();
    }

    private MetafileRecord readRecord() throws IOException {
        return parser.readRecord();
    }

    private void readAllRecords() throws IOException {
        int totalRecords = 0;

        int recordCount = 0;

        if (!records.isEmpty()) {
            // records were already read by an earlier render
            return;
        }

        // add all records to the list
        MetafileRecord mr = readRecord();
        while (mr != null) {
            records.add(mr);
            if (!(mr instanceof ControlRecord)) {
                totalRecords++;
            }
            // The end-of-file record is added before the loop stops. Cancellation needs non-null
            // user data and is polled only when recordCount is a multiple of
            // CANCEL_CHECK_INTERVAL; the count is 0 on the first record, so a canceled request
            // stops after one record.
            if ((mr instanceof EndOfFileRecord)
                    || ((recordCount % CANCEL_CHECK_INTERVAL) == 0
                    && userData != null && userData.isCanceled())) {
                break;
            }

            recordCount++;
            mr = readRecord();
        }
    }

}
