/*
 * Interface to a loaded document's shared state: registries of element properties, fonts, images
 * and lists addressed by int index, the indexed text streams, the style sheet, the password, a
 * lock and the read or write mode. getInfoSource links to the DocumentModel view of the same
 * document, which returns this context from its own getDocument.
 */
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
	 * CODE_2 and CODE_2_B share the value 2, and CODE_1 and CODE_1_B share 1, so code comparing
	 * these constants cannot tell the paired names apart.
	 */
	int CODE_2 = 2;
	int CODE_3 = 3;
	int CODE_1 = 1;
	int CODE_0 = 0;
	int CODE_2_B = 2;
	int CODE_1_B = 1;

	int addElementProperties(ElementProperties properties);

	/**
	 * Only closeAll and setPassword declare IOException here.
	 */
	void closeAll(int syncStreams) throws IOException;

	void releaseReference(int index);

	void reset();

	String[] getFontNames();

	int getLockState();

	IndexedTextDocument getTableStream();

	ElementProperties getCurrentProperties();

	IndexedTextDocument getMainStream();

	ElementProperties getElementProperties(int index);

	int findFont(String name);

	String getFontName(int index);

	IndexedTextDocument getStreamTwo();

	IndexedTextDocument getStreamThree();

	IndexedTextDocument getStreamFour();

	ImageSource getImageSource(int index);

	int getImageCount();

	int getListCount();

	ElementProperties getListProperties(int index);

	DocumentModel getInfoSource();

	int getFontsSize();

	int getImageSourceCount();

	String getPasswordValue();

	StyleSheet getStylesTable();

	IndexedTextDocument getNullStream();

	void setDocumentState(int state);

	boolean isReadMode();

	boolean isWriteMode();

	void acquireLock(int flags);

	void waitAndSetImage(int index, ImageSource image);

	void setElementProperties(ElementProperties properties);

	void setPassword(String password) throws IOException;
}
