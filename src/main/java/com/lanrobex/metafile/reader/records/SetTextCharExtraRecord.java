/*
 * Reads a signed per-character spacing and plays it as the letter spacing of the device's text
 * paint.
 */
package com.lanrobex.metafile.reader.records;

import android.text.TextPaint;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;

/**
 * META_SETTEXTCHAREXTRA: extra space, in logical units, after each character of the text.
 */
public class SetTextCharExtraRecord extends DrawingRecord {

	private int charExtra;

	public SetTextCharExtraRecord() {
		super(0x0108);
	}

	@Override
	public void readFrom(DataReader reader, int size) throws IOException {
		charExtra = reader.readSignedWord();
	}

	@Override
	public void play(PlaybackDevice device) {
		TextPaint paint = device.getTextPaint();
		// A missing paint or a zero text size would make the division meaningless, so the record
		// then does nothing.
		if (paint != null && paint.getTextSize() > 0) {
			// Letter spacing is in ems, so logical units are divided by the text size: charExtra 2
			// at size 20 gives 0.1.
			paint.setLetterSpacing(charExtra / paint.getTextSize());
		}
	}
}
