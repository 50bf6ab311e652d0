/*
 * Finds pattern occurrences in both directions over one text. Forward calls run the inherited
 * Boyer–Moore search. findPrevious runs a second ForwardSearcher over reversed views of the text
 * and pattern, then maps each hit back to a forward index. The setters feed both searchers the
 * same text and pattern, so text and pattern must be set before either find method. cursor holds
 * where the latest result in either direction landed, so a change of direction restarts the other
 * searcher from that point.
 */
package com.lanrobex.sdk.word.demo.search;

import com.lanrobex.sdk.word.demo.util2.ReversedCharSequence;

/**
 * Searches backward by running a forward search over the reversed text and pattern.
 */
public class BackwardSearcher extends ForwardSearcher implements TextSearcher {
	private  ForwardSearcher forwardSearcher = new ForwardSearcher();
	private  ReversedCharSequence reversedText = new ReversedCharSequence();
	private  ReversedCharSequence reversedPattern;
	private int reversedPosition;
	private int lastMatch;
	private int cursor;

	public BackwardSearcher() {
		reversedPattern = new ReversedCharSequence();
	}

	@Override
	public int findNext() {
		if (cursor != lastMatch) {
			// The cursor was last moved by findPrevious, so the forward scan restarts one past it
			// and does not report the match at cursor again.
			super.setPosition(cursor + 1);
		}
		int idx = super.findNext();
		// On a miss the forward position is kept instead of -1.
		lastMatch = idx < 0 ? pos : idx;
		cursor = lastMatch;
		return idx;
	}

	public int findPrevious() {
		if (cursor != reversedPosition) {
			alignForward(cursor);
		}

		int idx = forwardSearcher.findNext();
		// Reversed hits convert back by textEnd - patternLength - idx: with textEnd 10, pattern
		// length 3 and a reversed hit at 2, the match starts at 5.
		if (idx < 0)
			reversedPosition = textEnd - patternLength - forwardSearcher.pos;
		else
			reversedPosition = idx = textEnd - patternLength - idx;
		cursor = reversedPosition;
		return idx;
	}

	private void alignForward(int pos) {
		// Turns "matches starting before pos" into a reversed start index: textEnd 10, pattern
		// length 3 and pos 5 give 3, which reaches only forward starts up to 4.
		int p = textEnd - pos - patternLength + 1;
		if (p < 0)
			p = 0;
		forwardSearcher.setPosition(p);
	}

	public void setPattern(CharSequence p) {
		setPatternRange(p, 0, p.length());
	}

	public void setPatternRange(CharSequence p, int start, int end) {
		super.setPatternRange(p, start, end);
		reversedPattern.setSourceRange(p, start, end - start);
		forwardSearcher.setPattern(reversedPattern);
	}

	public void setPosition(int pos) {
		super.setPosition(pos);
		alignForward(pos);
		reversedPosition = pos;
		lastMatch = pos;
		cursor = pos;
	}

	public void setText(CharSequence text) {
		setTextRange(text, 0, text.length());
	}

	public void setTextRange(CharSequence text, int start, int end) {
		super.setTextRange(text, start, end);
		reversedText.setSourceRange(text, start, end - start);
		forwardSearcher.setText(reversedText);
		reversedPosition = pos;
		lastMatch = pos;
		cursor = pos;
	}

}
