package com.lanrobex.sdk.word.demo.office.word;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.lanrobex.metafile.AndroidMetafileUserData;
import com.lanrobex.metafile.MetafileRenderer;
import com.lanrobex.sdk.word.demo.edit.EditApp;
import com.lanrobex.sdk.word.demo.office.util.BoolRef;
import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * The ImageLoader loads document images on a background thread and caches the
 * decoded bitmaps and image sizes. Metafiles (WMF/EMF) are rendered with a
 * metafile renderer, other formats except PICT are decoded by BitmapFactory.
 */
public class ImageLoader {

    /** The maximum number of bitmaps in cache. */
    public static final int maxCachedBitmaps = 10;

    /** The mime type of metafiles, as stored in mimeType field */
    private static final String mimeTypeWmf = "image/x-wmf";

    /** The mime type of enhanced metafiles, as stored in mimeType field */
    private static final String mimeTypeEmf = "image/x-emf";

    /** The mime type of pict files, which are not decoded */
    private static final String mimeTypePict = "image/pict";

    /** The source bitmap. */
    private Bitmap sourceBitmap;

    /** The source bitmap informations (width, height). */
    private ImageInfo sourceInfo;

    /** The map used to cache loaded bitmaps for corresponding image sources */
    private Map<ImageSource, Bitmap> bitmapCache = new IdentityHashMap<ImageSource, Bitmap>();

    /** The map used to cache image sizes */
    private Map<ImageSource, ImageInfo> sizeCache = new IdentityHashMap<ImageSource, ImageInfo>();

    /** The list of image sources to be loaded from input */
    private LinkedList<ImageLoadRequest> loadQueue = new LinkedList<ImageLoadRequest>();

    /** The ImageLoader's working thread */
    LoaderThread loaderThread;

    /** The current options which are used by decoders. */
    BitmapFactory.Options currentOptions = null;

    /** The run flag */
    volatile boolean running = true;

    /**
     * Lets the metafile renderer observe the same mCancel flag that cancelLoad and clear set on
     * BitmapFactory options. One cancel path then serves both decoders.
     */
    private static class DecodeCancelSignal extends AndroidMetafileUserData {
        private BitmapFactory.Options options;

        public DecodeCancelSignal(BitmapFactory.Options aOptions) {
            super(EditApp.getInstance());
            options = aOptions;
        }

        @Override
        public boolean isCanceled() {
            return options.mCancel;
        }
    }

    /**
     * This interface is a notifier used by ImageLoader class to communicate to outsiders its loading state.
     */
    public static interface ImageLoadListener {
        /**
         * Notifies that an image is loaded. Note that the loader will have generated a bitmap from the source.
         * 
         * @param source
         *            [in] The image source.
         * @param id
         *            [in] The id of request.
         * @param img
         *            [in] The loaded image bitmap.
         */
        public void onLoadSucceeded(ImageSource source, int id, Bitmap img);

        /**
         * Notifies that an image load request was cancelled.
         * 
         * @param source
         *            [in] The image source.
         * @param id
         *            [in] The id of request.
         */
        public void onLoadCancelled(ImageSource source, int id);

        /**
         * Notifies that an image cannot be loaded.
         * 
         * @param source
         *            [in] The image source.
         * @param id
         *            [in] The id of request.
         * @param e
         *            [in] The exception reported when loading image.
         */
        public void onLoadFailed(ImageSource source, int id, Throwable e);
    }

    private static class ImageLoadRequest {
        ImageSource source;

        int id;

        int width;

        int height;

        ImageLoadListener listener;
    }

    /**
     * Background thread which decodes the queued images one by one.
     */
    private class LoaderThread extends Thread {
        @Override
        public void run() {
            BitmapFactory.Options options = null;
            // The decode runs outside loadQueue's monitor, so requestImage, cancelLoad and clear
            // do not wait until the current image is finished.
            while (running) {
                ImageLoadRequest imgToLoad = null;
                options = new BitmapFactory.Options();
                currentOptions = options;
                synchronized (loadQueue) {
                    if (loadQueue.isEmpty()) {
                        try {
                            // Woken by requestImage's notifyAll. The loop then starts over with
                            // fresh options.
                            if (running)
                                loadQueue.wait();
                        } catch (InterruptedException _e) {
                        }
                    } else {
                        // The request stays at the head of the queue until its listener has been
                        // called. cancelLoad relies on the head being the image in progress.
                        imgToLoad = loadQueue.getFirst();
                        options = new BitmapFactory.Options();
                        currentOptions = options;
                    }
                }

                    if (imgToLoad != null) {
                        int ratio = 1;

                        ImageInfo imgInfo = null;
                        Throwable e = null;
                        Bitmap img = null;

                        try {
                            imgInfo = getImageInfo(imgToLoad.source);
                        } catch (IOException _e) {
                            e = _e;
                        }

                        if (imgInfo != null) {
                            int imgWidth = imgToLoad.width, imgHeight = imgToLoad.height;

                            // A width of 0 or less means no downscaling. The sample size applies
                            // only when both source dimensions exceed the request: 4000x3000
                            // requested at 1000x1000 gives min(4, 3) = 3.
                            if (imgWidth > 0) {
                                if (imgInfo.width > imgWidth && imgInfo.height > imgHeight) {
                                    ratio = Math.min(imgInfo.width / imgWidth, imgInfo.height / imgHeight);
                                }
                            }

                            // This local shadows the running field and only controls the
                            // out-of-memory retry loop.
                            boolean running = true;
                            int k = 0, maxTrial = 12;

                            while (running && k < maxTrial) {
                                running = false;
                                e = null;
                                k++;

                                try {
                                    // The stream is reopened on every attempt because a failed
                                    // decode has consumed it.
                                    InputStream _s = imgToLoad.source.openStream();
                                    options.inSampleSize = ratio;
                                    options.outWidth = imgWidth;
                                    options.outHeight = imgHeight;
                                    try {
                                        img = decodeImage(_s, options, imgToLoad.source.getMimeType());
                                    } catch (OutOfMemoryError _e) {
                                        // Each out-of-memory failure raises the sample size by
                                        // one, for at most 12 attempts. Before the last attempt,
                                        // the caches are flushed to free memory.
                                        ratio++;
                                        running = true;
                                        e = _e;
                                        if (k == maxTrial - 1)
                                            reset();
                                    }
                                    _s.close();
                                } catch (IOException _e) {
                                    e = _e;
                                }
                            }
                        }

                        synchronized (bitmapCache) {
                            // On reaching the limit the whole cache is emptied without recycling,
                            // so bitmaps handed out earlier stay usable.
                            if (bitmapCache.size() >= maxCachedBitmaps) {
                                bitmapCache.clear();
                            }
                            // A failed load stores null, so later requestImage calls return null
                            // with alreadyLoaded true instead of queuing again.
                            bitmapCache.put(imgToLoad.source, img);
                        }

                        if (e == null && img == null) {
                            e = new IOException("Image could not be decoded");
                        }

                        // Listeners are called on the loader thread.
                        if (e != null) {
                            imgToLoad.listener.onLoadFailed(imgToLoad.source, imgToLoad.id, e);
                        } else {
                            imgToLoad.listener.onLoadSucceeded(imgToLoad.source, imgToLoad.id, img);
                        }

                        synchronized (loadQueue) {
                            loadQueue.removeFirst();
                            currentOptions = null;
                        }
                    }
            }

            // Runs once the running flag is cleared, so cached bitmaps are recycled on this
            // thread.
            for (Bitmap bmp : bitmapCache.values()) {
                if (bmp != null)
                    bmp.recycle();
            }
            bitmapCache.clear();
        }
    }

    public static class ImageInfo {
        public final int width;
        public final int height;
        public final String mimeType;

        public ImageInfo(int w, int h, String type) {
            this.width = w;
            this.height = h;
            this.mimeType = type;
        }
    }

    /**
     * Creates a new instance of the ImageLoader class with the given bitmap and starts the loader thread.
     * 
     * @param bmp
     *            [in] The source bitmap.
     */
    public ImageLoader(Bitmap bmp) {
        // bmp must not be null. The loader thread starts before the constructor returns.
        sourceBitmap = bmp;
        sourceInfo = new ImageInfo(bmp.getWidth(), bmp.getHeight(), "");

        loaderThread = new LoaderThread();
        loaderThread.start();
    }

    /**
     * Cancels the load operation for the given source. If it is currently decoding, the decoding is cancelled; if it is queued, it is removed from
     * the queue and its listener receives the onLoadCancelled call.
     * 
     * @param img
     *            [in] The image source.
     */
    public void cancelLoad(ImageSource img) {
        synchronized (loadQueue) {
        if (loadQueue.isEmpty()) {
            return;
        }

        // When the image is being decoded, this only sets the cancel flag. The listener then gets
        // onLoadFailed or onLoadSucceeded, not onLoadCancelled.
        if (loadQueue.getFirst().source == img && currentOptions != null) {
            currentOptions.mCancel = true;
        } else {
            ImageLoadRequest r = null;

            for (Iterator<ImageLoadRequest> itr = loadQueue.iterator(); itr.hasNext();) {
                ImageLoadRequest candidate = itr.next();
                if (candidate.source == img) {
                    r = candidate;
                    itr.remove();
                    break;
                }
            }

            if (r != null) {
                r.listener.onLoadCancelled(img, r.id);
            }
        }
        }
    }

    /**
     * Clears the image loader resources: stops the loader thread, cancels the running decoding and recycles the source bitmap.
     */
    public void clear() {
        // Stops the loader after its current iteration. getSourceBitmap returns null afterwards.
        running = false;

        synchronized (loadQueue) {
            if (currentOptions != null) {
                currentOptions.mCancel = true;
            }
            loadQueue.notifyAll();
        }
        sourceBitmap.recycle();
        sourceBitmap = null;
    }

    private Bitmap decodeImage(InputStream stream, BitmapFactory.Options options, String mimeType) {
        Bitmap decoded = null;
        // Null and PICT mime types yield a null bitmap without reading the stream.
        if (mimeType == null) {
            return decoded;
        }

        if (mimeType.equals(mimeTypeWmf) || mimeType.equals(mimeTypeEmf)) {
            if (mimeType.equals(mimeTypeEmf) || mimeType.equals(mimeTypeWmf)) {
                MetafileRenderer renderer = new MetafileRenderer(stream);

                final Rect bounds = renderer.getBounds();

                // Empty bounds keep the size the caller preset in outWidth and outHeight, unless
                // only bounds were asked for.
                if (bounds.width() != 0 && bounds.height() != 0 || options.inJustDecodeBounds) {
                    options.outWidth = bounds.width();
                    options.outHeight = bounds.height();
                }

                if (!options.inJustDecodeBounds) {

                    int decodeWidth = options.outWidth;
                    int decodeHeight = options.outHeight;

                    // Renders at the source size divided by the sample size, the same scale
                    // inSampleSize gives BitmapFactory.
                    if (options.inSampleSize > 1) {
                        decodeWidth /= options.inSampleSize;
                        decodeHeight /= options.inSampleSize;
                    }

                    decoded = renderer.render(decodeWidth, decodeHeight, new DecodeCancelSignal(options));
                }
            }
        } else if (!mimeType.equals(mimeTypePict)) {
            decoded = BitmapFactory.decodeStream(stream, null, options);
        }

        return decoded;
    }

    /**
     * Compares by identity. The caller must hold loadQueue's monitor, as requestImage does.
     */
    private ImageLoadRequest findRequest(ImageSource img) {
        for (ImageLoadRequest src : loadQueue) {
            if (src.source == img) {
                return src;
            }
        }
        return null;
    }

    /**
     * Gets the source bitmap given to the constructor.
     * 
     * @return The source bitmap.
     */
    public Bitmap getSourceBitmap() {
        return this.sourceBitmap;
    }

    /**
     * Gets the informations of the source bitmap.
     * 
     * @return The Image info instances.
     */
    public ImageInfo getSourceInfo() {
        return this.sourceInfo;
    }

    /**
     * Requests the information of the given image.
     * 
     * @param img
     *            [in] The image source.
     * @return The Image info instance, or null if the image cannot be opened or its size is unknown.
     * @throws IOException
     *             If the image stream cannot be closed or reopened.
     */
    public ImageInfo getImageInfo(ImageSource img) throws IOException {
        ImageInfo imgInfo = null;

        synchronized (sizeCache) {
            imgInfo = sizeCache.get(img);
        }

        if (imgInfo == null) {
            InputStream s = null;

            try {
                // A stream that cannot be opened yields null and is not cached, so a later call
                // tries again.
                s = img.openStream();
            } catch (Exception e) {
                return null;
            }

            if (s != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // -1 marks "size unknown" if no decoder fills in the bounds.
                options.outWidth = -1;

                boolean running = true;
                int k = 0;

                while (running && k < 5) {
                    try {
                        decodeImage(s, options, img.getMimeType());
                        running = false;
                    } catch (OutOfMemoryError _e) {
                        // reset also empties sizeCache. Up to 5 attempts are made before the size
                        // stays unknown.
                        reset();
                        k++;
                        // The failed probe consumed the stream, so it is reopened.
                        s.close();
                        s = img.openStream();
                    }
                }

                // For metafiles outMimeType is not set by decodeImage, so mimeType may be null.
                imgInfo = new ImageInfo(options.outWidth, options.outHeight, options.outMimeType);

                synchronized (sizeCache) {
                    // Unknown sizes are cached too, so such images are not probed again until
                    // reset.
                    sizeCache.put(img, imgInfo);
                }

                s.close();

                if (imgInfo == null || imgInfo.width == -1 || imgInfo.height == -1) {
                    imgInfo = null;
                }
            }
        }

        return imgInfo;
    }

    /**
     * Requests the given image with a maximum of given size. If it already is in the cache then return it immediately and set the flag to true. If it needs to be loaded then set the flag to false and
     * the listener is notified when loading finishes. If it is already queued then set the flag to true.
     * 
     * @param img
     *            [in] The image source.
     * @param id
     *            [in] The id of request.
     * @param width
     *            [in] The preferred maximum width of the image.
     * @param height
     *            [in] The preferred maximum height of the image.
     * @param alreadyLoaded
     *            [out] The flag which is true if the image was already loaded or is queued.
     * @param listener
     *            [in] The listener for loading process.
     * @return The loaded image or null if it is queued.
     */
    public Bitmap requestImage(ImageSource img, int id, int width, int height, BoolRef alreadyLoaded, ImageLoadListener listener) {
        Bitmap bmp = null;

        synchronized (bitmapCache) {
            // Uses containsKey because a cached null marks an earlier failed load.
            if (bitmapCache.containsKey(img)) {
                bmp = bitmapCache.get(img);
                alreadyLoaded.value = true;

                return bmp;
            }
        }

        alreadyLoaded.value = false;

        // Add the image to the load queue.
        synchronized (loadQueue) {
            ImageLoadRequest imgInfo = findRequest(img);
            if (imgInfo == null) {
                imgInfo = new ImageLoadRequest();
                imgInfo.source = img;
                imgInfo.id = id;
                imgInfo.width = width;
                imgInfo.height = height;
                imgInfo.listener = listener;

                loadQueue.addLast(imgInfo);
                loadQueue.notifyAll();
            } else {
                // A repeated request keeps the first request's id, size and listener. This call's
                // listener is never notified.
                alreadyLoaded.value = true;
            }
        }

        return bmp;
    }

    /**
     * Resets the loader cache.
     */
    public void reset() {
        // Recycles every cached bitmap, including ones already given to callers. Called from the
        // loader thread as well as by clients.
        synchronized (bitmapCache) {
            for (Bitmap bmp : bitmapCache.values()) {
                if (bmp != null)
                    bmp.recycle();
                bmp = null;
            }
            bitmapCache.clear();
        }

        synchronized (sizeCache) {
            sizeCache.clear();
        }

        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("[");
        s.append("bitmapsCache size = ").append(bitmapCache.size()).append(" && ");
        s.append("imagesQueue size = ").append(loadQueue.size()).append(" && ");
        s.append("runThread = ").append(running).append(" && ");
        s.append("sizesCache size = ").append(sizeCache.size()).append(" ");
        s.append("]");

        return s.toString();
    }
}
