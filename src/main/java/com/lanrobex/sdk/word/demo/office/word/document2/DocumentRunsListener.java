package com.lanrobex.sdk.word.demo.office.word.document2;

/**
 * The range elements at one boundary of a ranges tree: those that end there come first.
 */
public interface DocumentRunsListener extends ElementCursor {
	/**
	 * The next element is a range that ended before this position.
	 */
	boolean isInSpan();

	/**
	 * The next element is a range that starts at this position.
	 */
	boolean isSpanEnd();
}
