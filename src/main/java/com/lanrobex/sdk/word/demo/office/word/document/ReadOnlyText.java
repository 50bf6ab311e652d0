package com.lanrobex.sdk.word.demo.office.word.document;

import java.io.Serializable;

/**
 * Text that only grows at its end; slice takes a position and a length, as DocumentModel.getText
 * does.
 */
public interface ReadOnlyText extends ReadableText, Serializable {
	void append(CharSequence text);

	CharSequence slice(int position, int length);
}
