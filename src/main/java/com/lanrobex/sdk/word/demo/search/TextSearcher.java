/*
 * Declares the shared searcher contract: set text and pattern, optionally a position, then step
 * through matches with findNext or findPrevious.
 */
package com.lanrobex.sdk.word.demo.search;

public interface TextSearcher {
	public int findNext();

	public int findPrevious();

	public CharSequence getPattern();

	public void setPattern(CharSequence p);

	public void setPatternRange(CharSequence p, int start, int end);

	public void setPosition(int pos);

	public void setText(CharSequence text);

	public void setTextRange(CharSequence text, int start, int end);
}
