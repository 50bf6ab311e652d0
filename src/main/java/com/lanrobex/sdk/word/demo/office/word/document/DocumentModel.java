/*
 * Read view over a document's text and the property runs laid on it, with listeners for changes.
 * Positions are character offsets into a text of getTextLength characters; a PropertyType argument
 * picks which kind of run a query looks at, and PropertyCursor and ElementCursor walk character,
 * section and style runs. getDocument returns the DocumentContext that holds the shared
 * registries, and RangeTracker steps through the text using getDocument, getTextLength and
 * getCharRange.
 */
package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.document2.ElementCursor;
import com.lanrobex.sdk.word.demo.office.word.document2.PropertyCursor;
import com.lanrobex.sdk.word.demo.office.word.document2.RangesTree;
import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.PropertyType;
import com.lanrobex.sdk.word.demo.office.word.text.TextRange;

import java.util.Collection;

public interface DocumentModel {
	void addListener(ChangeListener listener);

	void removeListener(ChangeListener listener);

	int countElementsAt(int position, PropertyType type);

	int findEntryIndex(int start, int end, PropertyType type);

	int findSectionIndex(int position);

	RangesTree.Range findPropertyByName(String name);

	Collection getStyles();

	PropertyCursor getStyleList();

	ElementCursor getSectionAt(int index);

	Object getSectionTree();

	PropertyCursor getSectionList();

	RangesTree.Range findCharEntry(ElementProperties properties, int position);

	ElementCursor getCharAt(int index);

	Object getCharTree();

	PropertyCursor getCharList();

	/**
	 * RangeTracker.seek calls this with the seek position and getTextLength(), then treats each
	 * next() of the returned cursor as a DocumentRunsListener over one group of ranges.
	 */
	PropertyCursor getCharRange(int start, int end);

	void applyCharProperty(ElementProperties properties, int position, TextRange range);

	ElementProperties getTableProperties(int start, int end, PropertyType type);

	int countRuns(int position, int startpos, PropertyType type);

	ElementProperties getElementProperties(int position, PropertyType type);

	int getTableNestingLevel(int position);

	CharSequence getText(int startpos, int endpos);

	int getTextLength();

	DocumentContext getDocument();

	boolean hasEntries();

	int getSectionStart(int index);

	int countToEnd(int position, PropertyType type);

	int getCharEnd(int index);

	int countUntilNext(int position, int end, PropertyType type);

	boolean hasSectionAt(int position);

	/**
	 * Edit listeners are registered here, separately from the ChangeListener ones added by
	 * addListener.
	 */
	void addEditListener(EditListener listener);
}
