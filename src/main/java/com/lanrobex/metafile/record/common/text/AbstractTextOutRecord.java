package com.lanrobex.metafile.record.common.text;

import android.graphics.Canvas;

import com.lanrobex.metafile.record.DrawingRecord;
import com.lanrobex.metafile.record.data.TextOutData;
import com.lanrobex.metafile.render.PlaybackDevice;
import com.lanrobex.wmf.records.Utf16StringRecord;

/**
 * Base of the text output records. The text bytes go to the device in a string record: the WMF
 * text renderer decodes them by the selected font's charset, other devices read them as UTF-16
 * (the EMF text). ETO_OPAQUE fills the rectangle with the background colour first, ETO_CLIPPED
 * clips the text to it.
 */
public abstract class AbstractTextOutRecord extends DrawingRecord {

	public static final int ETO_OPAQUE = 0x0002;
	public static final int ETO_CLIPPED = 0x0004;

	protected TextOutData textData;

	protected AbstractTextOutRecord(int id) {
		super(id);
	}

	@Override
	public void play(PlaybackDevice device) {
		if (textData == null || textData.getText() == null || textData.getPosition() == null) {
			return;
		}
		Utf16StringRecord string = new Utf16StringRecord();
		string.setBits(textData.getText());
		string.setOrigin(textData.getPosition());
		string.setClip(textData.getClipRect());
		string.setEntries(textData.getOffsets() == null ? new int[0] : textData.getOffsets());

		Canvas canvas = device.getCanvas();
		int saveCount = canvas.save();
		if (textData.getClipRect() != null) {
			if ((textData.getOptions() & ETO_OPAQUE) != 0) {
				device.fillRect(textData.getClipRect());
			}
			if ((textData.getOptions() & ETO_CLIPPED) != 0) {
				canvas.clipRect(textData.getClipRect());
			}
		}
		device.drawText(string, textData.getText().length, textData.getPosition().x, textData.getPosition().y);
		canvas.restoreToCount(saveCount);
	}
}
