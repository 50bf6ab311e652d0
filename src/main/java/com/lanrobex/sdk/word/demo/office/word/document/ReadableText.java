package com.lanrobex.sdk.word.demo.office.word.document;

/**
 * A stretch of document text of known length.
 */
public interface ReadableText {
	int getLength();
}
