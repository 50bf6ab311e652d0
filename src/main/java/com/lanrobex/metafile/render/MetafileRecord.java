package com.lanrobex.metafile.render;

import android.util.Log;

public abstract class MetafileRecord implements DrawableObject, Debuggable {

	private int version;
	public static final int NO_VALUE = 0xffffffff;
	

	protected MetafileRecord(int version) {
		this.version = version;
	}
	
	/**
	 * Actual action to be performed when this object is interpreted.
	 * 
	 * @param device
	 *            The object on which the commands should be playback, for
	 *            example, some object that can be drawn on.
	 */
	public void play(PlaybackDevice device) {
	}
	
	public String getName() {
		return this.getClass().getSimpleName();
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Override this to return the flags of this record. 
	 */
	public int getFlags() {
		return 0;
	}

	/**
	 * Logs a message that indicates that this record is not yet supported with the default "MF2BMP" name.
	 */
	public void logUnsupported() {
		logName("MF2BMP");
	}

	public void logName(String token) {
		Log.v(token, getName());
	}
}
