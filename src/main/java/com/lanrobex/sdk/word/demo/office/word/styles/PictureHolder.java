/*
 * Wraps an optional Picture read from a RandomAccessStream at a data offset and exposes it as an
 * ImageSource. Every accessor checks for a missing picture and falls back to 0 or null. A holder
 * built with the no-argument constructor therefore reports no data, no type, no size and no
 * stream.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import com.lanrobex.sdk.word.demo.office.word.a.a.picture.Picture;
import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;
import com.lanrobex.sdk.word.demo.office.word.props.Size;

import java.io.IOException;
import java.io.InputStream;

public class PictureHolder implements ImageSource {
	Picture picture;
	private static final long serialVersionUID = -4106350872218891220L;

	public PictureHolder() {
		picture = null;
	}

	/**
	 * The picture is parsed here, so an IOException from Picture means no holder is created.
	 */
	public PictureHolder(RandomAccessStream stream, int dataOffset)
			throws IOException {
		picture = new Picture(stream, dataOffset);
	}

	public int getDataSize() {
		return picture == null ? 0 : picture.getBlipId();
	}

	@Override
	public String getMimeType() {
		return picture != null ? picture.getMimeType() : null;
	}

	public Size getDimensions() {
		if (picture != null) {
			int width = picture.getScaledWidth();
			int height = picture.getScaledHeight();
			if (height <= 0 || width <= 0) {
				// A picture without a positive size reports no dimensions.
				return null;
			}
			return new Size(width, height);
		}
		return null;
	}

	@Override
	public InputStream openStream() throws IOException {
		InputStream stream = null;
		if (picture != null) {
			stream = picture.getInputStream();
		}
		return stream;
	}

	/**
	 * Does nothing on a holder without a picture.
	 */
	public void setStream(RandomAccessStream stream) {
		if (picture != null) {
			picture.setStream(stream);
		}
	}
}
