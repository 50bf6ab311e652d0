package com.lanrobex.metafile;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lanrobex.metafile.stream.MetafileUserData;

/**
 * Reads a metafile and renders it into a bitmap.
 */
public interface MetafileReader {

	Rect getBounds();

	Bitmap render(int width, int height, MetafileUserData userData);
}
