package com.lanrobex.sdk.word.demo.office.word.document;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;

/**
 * Builder of a story made of entries (footnotes, endnotes, comments, headers, footers): the
 * {@link EditActions} that a loader writes the entries' text into, one entry after the other.
 */
public interface IndexedTextLoader extends EditActions {
	/**
	 * Ends the entry whose text was written since the last call, giving it these properties, and
	 * starts the next one; returns the index of the entry just ended.
	 */
	int addEntry(ElementProperties properties);
}
