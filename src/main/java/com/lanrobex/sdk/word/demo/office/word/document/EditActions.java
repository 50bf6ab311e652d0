package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;

/**
 * Sink that a loader writes a story into, in document order (TextDocumentLoader). Each apply
 * method takes a single ElementProperties bundle that the matching end call stores.
 */
public interface EditActions {
	void endBookmark(ElementProperties properties);

	void endTableCell();

	void endComment(int id);

	void closeField();

	void endParagraph();

	void endRow();

	void endSection();

	void endSpan();

	void endTable();

	void finish();

	void applyCellProperties(ElementProperties properties);

	void applyParagraphProperties(ElementProperties properties);

	void applySectionProperties(ElementProperties properties);

	void applySpanProperties(ElementProperties properties);

	void applyRowProperties(ElementProperties properties);

	void applyRowMarkProperties(ElementProperties properties);

	void beginBookmark(ElementProperties properties);

	void beginComment(int id);

	void beginField(FieldCodes codes);

	void beginTable();

	void insertText(CharSequence text);
}
