/*
 * Presents a range of another CharSequence in reverse order without copying. The range is given as
 * an offset and a length, and the setters let one instance be pointed at new text.
 */
package com.lanrobex.sdk.word.demo.util2;

public class ReversedCharSequence implements CharSequence {
	private CharSequence source;
	private int offset;
	private int length;

	public ReversedCharSequence() {
	}

	public ReversedCharSequence(CharSequence source) {
		setSource(source);
	}

	public ReversedCharSequence(CharSequence source, int offset, int length) {
		setSourceRange(source, offset, length);
	}

	@Override
	public char charAt(int index) {
		// Index 0 reads the last char of the range: with source "abcde", offset 0 and length 5,
		// charAt(1) returns 'd'.
		return source.charAt(offset + length - 1 - index);
	}

	@Override
	public int length() {
		return length;
	}

	public void setSource(CharSequence text) {
		setSourceRange(text, 0, text.length());
	}

	public void setSourceRange(CharSequence text, int start, int length) {
		this.source = text;
		this.offset = start;
		this.length = length;
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		// Maps the reversed range back to source positions: for "abcde" reversed, subSequence(1,
		// 3) becomes offset 2 and length 2, which is "cd" read backwards as "dc".
		return new ReversedCharSequence(source, length - end + offset, end
				- start);
	}

}
