/*
 * Feeds text to the wrapped searcher through an uppercasing view and passes every other call
 * through unchanged. The pattern is not folded, so it matches only where its characters equal the
 * uppercased text. Reported positions are indices into that view.
 */
package com.lanrobex.sdk.word.demo.search;

import com.lanrobex.sdk.word.demo.util2.UpperCaseCharSequence;

/**
 * 把case-folded封装到搜索里
 */
public class SearcherWrapper implements TextSearcher {
	private TextSearcher delegate;
	private UpperCaseCharSequence caseFoldedText = new UpperCaseCharSequence();

	public SearcherWrapper(TextSearcher delegate) {
		this.delegate = delegate;
	}

	@Override
	public int findNext() {
		return delegate.findNext();
	}

	@Override
	public int findPrevious() {
		return delegate.findPrevious();
	}

	@Override
	public CharSequence getPattern() {
		return delegate.getPattern();
	}

	@Override
	public void setPattern(CharSequence p) {
		delegate.setPattern(p);
	}

	@Override
	public void setPatternRange(CharSequence p, int start, int end) {
		delegate.setPatternRange(p, start, end);
	}

	@Override
	public void setPosition(int pos) {
		delegate.setPosition(pos);
	}

	@Override
	public void setText(CharSequence text) {
		caseFoldedText.setSource(text);
		delegate.setText(caseFoldedText);
	}

	@Override
	public void setTextRange(CharSequence text, int start, int end) {
		caseFoldedText.setSourceRange(text, start, end);
		// The view is set with the range end and then passed whole, so the delegate's positions
		// count from start, not from 0 of the original text.
		delegate.setText(caseFoldedText);
	}
}
