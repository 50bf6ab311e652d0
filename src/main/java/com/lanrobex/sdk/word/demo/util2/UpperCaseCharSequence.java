/*
 * Presents a range of another CharSequence, given by start and end, as uppercase one char at a
 * time without copying. The length stays equal to the source range.
 */
package com.lanrobex.sdk.word.demo.util2;

public class UpperCaseCharSequence implements CharSequence {
	/**
	 * Scratch buffer for Character.toChars, shared by every charAt call on this instance.
	 */
	private char[] charBuffer = new char[2];
	private CharSequence source;
	private int start, end;

	public UpperCaseCharSequence() {
	}

	public UpperCaseCharSequence(CharSequence source) {
		setSource(source);
	}

	public UpperCaseCharSequence(CharSequence source, int start, int end) {
		setSourceRange(source, start, end);
	}

	@Override
	public char charAt(int index) {
		index += start;
		char c = source.charAt(index);
		// For a BMP char or a high surrogate, uppercases the code point that starts here. The
		// result's first unit is kept only if the uppercase form has the same number of units, so
		// each index still maps to one source char.
		if (!Character.isLowSurrogate(c)) {
			int codePoint = Character.codePointAt(source, index);
			int len = Character.charCount(codePoint);
			codePoint = Character.toUpperCase(codePoint);
			if (Character.charCount(codePoint) == len) {
				Character.toChars(codePoint, charBuffer, 0);
				c = charBuffer[0];
			}
		} else if (index - 1 >= start) {
			int codePoint = Character.codePointAt(source, index - 1);
			if (Character.charCount(codePoint) == 2) {
			codePoint = Character.toUpperCase(codePoint);
			if (Character.charCount(codePoint) == 2) {
				Character.toChars(codePoint, charBuffer, 0);
				c = charBuffer[1];
			}
			}
		}
		return c;
	}

	@Override
	public int length() {
		return end - start;
	}

	public void setSource(CharSequence source) {
		setSourceRange(source, 0, source.length());
	}

	public void setSourceRange(CharSequence source, int start, int end) {
		this.source = source;
		this.start = start;
		this.end = end;
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return new UpperCaseCharSequence(source, this.start + start, this.start + end);
	}

}
