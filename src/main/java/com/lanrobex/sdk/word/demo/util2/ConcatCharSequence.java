/*
 * Presents two CharSequences as one joined sequence without copying. Each index goes to the first
 * or second part by the first part's length, which is read once at construction.
 */
package com.lanrobex.sdk.word.demo.util2;

public class ConcatCharSequence implements CharSequence {
	CharSequence first, second;
	int firstLength;

	public ConcatCharSequence(CharSequence first, CharSequence second) {
		this.first = first;
		this.second = second;
		this.firstLength = first.length();
	}

	@Override
	public char charAt(int index) {
		return index < firstLength ? first.charAt(index) : second
				.charAt(index - firstLength);
	}

	@Override
	public int length() {
		return firstLength + second.length();
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		CharSequence result;

		// A range that touches both parts becomes a new concatenation: with "abc" and "de",
		// subSequence(1, 4) is "bc" joined to "d". An end equal to firstLength also lands here,
		// with an empty second part.
		if (end < firstLength) {
			result = first.subSequence(start, end);
		} else if (start >= firstLength) {
			result = second.subSequence(start - firstLength, end - firstLength);
		} else {
			result = new ConcatCharSequence(first.subSequence(start,
					firstLength), second.subSequence(0, end - firstLength));
		}

		return result;
	}
}
