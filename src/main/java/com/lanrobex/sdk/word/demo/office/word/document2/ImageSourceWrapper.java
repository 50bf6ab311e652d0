/*
 * Forwards every ImageSource call to a wrapped source that setSource or replaceSource can swap, so
 * anything holding the wrapper sees the new image without being updated.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;

import java.io.IOException;
import java.io.InputStream;

public class ImageSourceWrapper implements ImageSource {
	private static final long serialVersionUID = -4846803326803979315L;
	ImageSource source;

	public ImageSourceWrapper(ImageSource image) {
		this.source = image;
	}

	public ImageSource getSource() {
		return source;
	}

	@Override
	public String getMimeType() {
		return source.getMimeType();
	}

	@Override
	public ImageSource getOriginal() {
		// Returns the current wrapped source, not this wrapper.
		return source;
	}

	@Override
	public InputStream openStream() throws IOException {
		return source.openStream();
	}

	void replaceSource(ImageSource image) {
		this.source = image;
	}

	public void setSource(ImageSource newSource) {
		this.source = newSource;
	}

}
