/*
 * Represents a run of characters as a window (offset, length) over a shared MutableText, so
 * cutting or extending a piece never copies text; every read adds offset and passes the call to
 * the backing text.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.MutableText;
import com.lanrobex.sdk.word.demo.office.word.document.ReadableText;

import java.io.DataOutputStream;
import java.io.Serializable;

public class TextPiece implements ReadableText, Serializable {
	private static final long serialVersionUID = -5843134402193177389L;
	/**
	 * Backing text, which other pieces may share; offset is where this window starts in it.
	 */
	MutableText content;
	int offset;
	int length;

	public TextPiece(MutableText textContent, int start, int length) {
		content = textContent;
		offset = start;
		this.length = length;
	}

	/**
	 * Keeps the tail from start: offset 100, length 50, start 10 gives offset 110, length 40. A
	 * bad start leaves all fields at their defaults.
	 */
	public TextPiece(TextPiece orig, int start) {
		if (start < 0 || start >= orig.length)
			return;
		content = orig.content;
		offset = start + orig.offset;
		length = orig.length - start;
	}

	public TextPiece(TextPiece orig, int start, int length) {
		if (start < 0 || start >= orig.length || length <= 0 || start + length > orig.length)
			return;
		content = orig.content;
		offset = start + orig.offset;
		this.length = length;
	}

	public char charAt(int position) {
		if (position < length) {
			return content.charAt(position + offset);
		}
		return 0;
	}

	public void checkInvariants() {

	}

	public void dump(DataOutputStream out, String offset) throws Exception {
		out.writeChars(offset + "Length : " + length + "\r\n");
		out.writeChars(offset + getString(0, length) + "\r\n");
	}

	public void getChars(int start, int end, char[] cbuf, int off) {
		if (off < 0 || off >= cbuf.length)
			return;
		if (start < 0 || start > end || end > length || end - start > cbuf.length - off)
			return;
		content.getChars(start + offset, end + offset, cbuf, off);
	}

	/**
	 * end is exclusive but the backing call takes a count, hence end - start; returns null when
	 * start or end falls outside the window.
	 */
	public String getString(int start, int end) {
		if (start >= length || end > length)
			return null;
		return content.getString(start + offset, end - start);
	}

	public int getLength() {
		return length;
	}

	public void extend(int len) {
		length += len;
	}

}
