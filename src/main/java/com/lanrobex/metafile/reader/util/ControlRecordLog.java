package com.lanrobex.metafile.reader.util;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Logs each record type that the reader met without drawing it, once.
 */
public class ControlRecordLog {

	private static final Set<Integer> types = new HashSet<Integer>();

	public static synchronized void add(int type) {
		if (types.add(type)) {
			Log.v("MF2BMP", "record type not drawn: " + type);
		}
	}
}
