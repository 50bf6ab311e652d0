package com.lanrobex.metafile.reader.records;

import android.graphics.Bitmap;

import com.lanrobex.wmf.records.DibBitmap;

/**
 * A pattern brush object made from a bitmap of a WMF record.
 */
class PatternBrush extends DibBitmap {

	PatternBrush(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
