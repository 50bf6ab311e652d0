/*
 * Pushes the device state on playback; RestoreDcRecord later restores these saved states.
 */
package com.lanrobex.metafile.reader.records;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;

/**
 * META_SAVEDC: pushes the device context state.
 */
public class SaveDcRecord extends DrawingRecord {

	public SaveDcRecord() {
		super(0x001E);
	}

	@Override
	public void play(PlaybackDevice device) {
		device.pushState();
	}
}
