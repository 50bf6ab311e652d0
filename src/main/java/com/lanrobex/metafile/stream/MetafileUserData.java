package com.lanrobex.metafile.stream;

import android.graphics.Bitmap;

/**
 * What the caller of a metafile renderer tells it: the bitmap configuration, the display
 * resolution for font sizes, and whether the rendering was cancelled.
 */
public interface MetafileUserData {

	Bitmap.Config getBitmapConfig();

	float getDisplayDpi();

	boolean isCanceled();
}
