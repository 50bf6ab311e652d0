package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.document2.IndexedTextDocument;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleSheet;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

import java.io.IOException;

/**
 * Document information
 *
 */
public interface DocumentContext {
	/**
	 * CODE_2_B equals CODE_2 and CODE_1_B equals CODE_1, so a stored value cannot tell each pair
	 * apart.
	 */
	int CODE_2 = 2;
	int CODE_3 = 3;
	int CODE_1 = 1;
	int CODE_0 = 0;
	int CODE_2_B = 2;
	int CODE_1_B = 1;

	int findPropertyIndex(ElementProperties properties);

	/**
	 * Only loadBlock and saveToFile declare IOException here.
	 */
	void loadBlock(int index) throws IOException;

	void setCursor(int position);

	void reset();

	String[] getNames();

	int getCount();

	IndexedTextDocument getMainText();

	ElementProperties getDefaultProperties();

	IndexedTextDocument getFootnoteText();

	ElementProperties getElementPropertiesAt(int index);

	int indexOfName(String name);

	String nameAt(int index);

	IndexedTextDocument getHeaderText();

	IndexedTextDocument getFooterText();

	IndexedTextDocument getCommentText();

	ImageSource getImageSource(int index);

	int getSectionCount();

	int getStyleCount();

	ElementProperties getCharPropertiesAt(int index);

	DocumentModel getModel();

	int getParagraphCount();

	int getDocumentVersion();

	String getDocumentName();

	StyleSheet getStyleSheet();

	IndexedTextDocument getFieldText();

	void setMode(int mode);

	boolean isReadOnly();

	boolean isModified();

	void setFlags(int flags);

	void setImage(int index, ImageSource image);

	void applyProperties(ElementProperties properties);

	void saveToFile(String path) throws IOException;
}
