package com.lanrobex.sdk.word.demo.office.word.document;

import java.io.Serializable;

/**
 * getText takes start and end positions, as DocumentModel.getText does.
 */
public interface ReadOnlyText extends ReadableText, Serializable {
	void setText(CharSequence text);

	CharSequence getText(int startpos, int endpos);
}
