package com.lanrobex.metafile.record.data;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * The content of a text output record: where the text goes, its bytes, the output options
 * (ETO_* flags), the clip or opaque rectangle and the character advances.
 */
public class TextOutData {

	private Point position;
	private int options;
	private boolean clipped;
	private Rect clipRect;
	private byte[] text;
	private int[] offsets;

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	public boolean isClipped() {
		return clipped;
	}

	public void setClipped(boolean clipped) {
		this.clipped = clipped;
	}

	public Rect getClipRect() {
		return clipRect;
	}

	public void setClipRect(Rect clipRect) {
		this.clipRect = clipRect;
	}

	public byte[] getText() {
		return text;
	}

	public void setText(byte[] text) {
		this.text = text;
	}

	public int[] getOffsets() {
		return offsets;
	}

	public void setOffsets(int[] offsets) {
		this.offsets = offsets;
	}
}
