package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;

/**
 * Sink that a loader writes a story into, in document order (TextDocumentLoader). The set methods
 * each take a single ElementProperties bundle that the matching end call stores.
 */
public interface EditActions {
	void startBookmark(ElementProperties properties);

	void endTableProps();

	void endSingleElement(int id);

	void endField();

	void endParagraph();

	void endTable();

	void endListItem();

	void endSectionBreak();

	void endTableRow();

	void clearPendingBreak();

	void setTableProps(ElementProperties properties);

	void setParagraphProps(ElementProperties properties);

	void setListProps(ElementProperties properties);

	void setSectionProps(ElementProperties properties);

	void setRowProps(ElementProperties properties);

	void setCellProps(ElementProperties properties);

	void endBookmark(ElementProperties properties);

	void beginSingleElement(int id);

	void beginField(FieldCodes codes);

	void beginTable();

	void appendText(CharSequence text);
}
