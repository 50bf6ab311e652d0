/*
 * Keeps the text in memory in a StringBuffer and offers the same MutableText calls as the
 * file-backed buffer. Unlike that buffer, an out-of-range index throws StringBuffer's index
 * exception instead of yielding 0.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.MutableText;

public class MemoryTextBuffer implements MutableText {
	private static final long serialVersionUID = -4206392273808299614L;
	StringBuffer buffer;

	public MemoryTextBuffer() {
		buffer = new StringBuffer();
	}

	@Override
	public void append(CharSequence text) {
		buffer.append(text);
	}

	@Override
	public void appendFrom(CharSequence text, int offset) {
		buffer.append(text, offset, text.length());
	}

	@Override
	public char charAt(int index) {
		return buffer.charAt(index);
	}

	@Override
	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
		buffer.getChars(srcBegin, srcEnd, dst, dstBegin);
	}

	@Override
	public String getString(int start, int length) {
		// Converts the length into the end index that substring expects: start 3 with length 4
		// gives chars 3 through 6.
		return buffer.substring(start, start + length);
	}

	@Override
	public int getLength() {
		return buffer.length();
	}

}
