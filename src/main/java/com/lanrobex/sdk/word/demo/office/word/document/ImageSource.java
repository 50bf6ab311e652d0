package com.lanrobex.sdk.word.demo.office.word.document;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Picture data of a document: its MIME type and its bytes.
 */
public interface ImageSource extends Serializable {
	String getMimeType();

	InputStream openStream() throws IOException;

	/**
	 * The source this one stands for; a wrapper returns the source it wraps.
	 */
	default ImageSource getOriginal() {
		return this;
	}
}
