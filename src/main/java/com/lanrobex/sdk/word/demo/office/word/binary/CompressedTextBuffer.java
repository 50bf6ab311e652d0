/*
 * Reads text out of a 512-byte window inherited from SectorBuffer, one byte per character for
 * 8-bit text or two when unicode. pos is an absolute stream offset, offset is the window start,
 * and reading stops at offset + validLength. open and openRange call load and rewind pos; seek,
 * seekRange and setLimit move pos or narrow the readable bytes; getChar decodes at pos and next
 * advances it by step. After reset, appendChar instead fills the window with two-byte characters.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.util.ByteUtil;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;

import java.io.IOException;

/**
 * Buffer used to load the byte characters text from the word file. It also
 * converts the characters to unicode and stores them in the buffer.
 */
public class CompressedTextBuffer extends SectorBuffer {
	/**
	 * Indexed by the signed byte plus 128, so it covers the 32 byte values from -128 to -97.
	 */
	private static final char[] cp1252Table = new char[]{(char) 8364,
			(char) 129, (char) 8218, (char) 402, (char) 8222, (char) 8230,
			(char) 8224, (char) 8225, (char) 710, (char) 8240, (char) 352,
			(char) 8249, (char) 338, (char) 141, (char) 381, (char) 143,
			(char) 144, (char) 8216, (char) 8217, (char) 8220, (char) 8221,
			(char) 8226, (char) 8211, (char) 8212, (char) 732, (char) 8482,
			(char) 353, (char) 8250, (char) 339, (char) 157, (char) 382,
			(char) 376};

	boolean unicode;
	/**
	 * Bytes per character; next() moves pos by this, and setLimit and seekRange scale character
	 * counts by it.
	 */
	int step = 1;
	/**
	 * Readable bytes counted from offset; getChar, atEnd and seek treat offset + validLength as
	 * the end.
	 */
	int validLength;

	int pos;

	public CompressedTextBuffer() {
	}

	public CompressedTextBuffer(int offset, boolean b) {
		super(offset);
		pos = this.offset;
		unicode = b;
		step = unicode ? 2 : 1;

	}

	/**
	 * Writes ch low byte first at pos and grows validLength by 2 whatever step is, so at most 256
	 * characters fit in the 512-byte window after reset.
	 */
	public void appendChar(char ch) {
		if (pos < offset + 512) {
			int dpos = pos - offset;
			buffer[dpos] = (byte) (ch & 0x00FF);
			buffer[dpos + 1] = (byte) ((ch & 0xFF00) >> 8);
			pos += 2;
			validLength += 2;
		} else {
			throw new AssertionError();
		}
	}

	public boolean atEnd() {
		return pos == validLength + offset;
	}

	/**
	 * Returns 0 once pos reaches offset + validLength, rather than reading bytes past the valid
	 * range.
	 */
	public char getChar() {
		char ch = 0;
		if (pos < validLength + offset) {
			if (!unicode) {
				// Example: byte 65 passes through; byte 0xE9 is -23, which is >= -96, so it yields
				// 233; byte 0x80 is -128 and reads table index 0.
				byte b = buffer[pos - offset];
				// signed byte: values 0x80..0x9F are mapped through the cp1252 table
				if (b >= -96) {
					ch = (char) (b & 0x00ff);
				} else {
					ch = cp1252Table[128 + b];
				}
			} else {
				ch = (char) ByteUtil.readShort(buffer, pos - offset);
			}
		}
		return ch;
	}

	public int getCurrentPos() {
		return pos;
	}

	public boolean isEmpty() {
		return pos == offset;
	}

	public boolean isFull() {
		return pos == offset + 512;
	}

	public void open(OleStream stream, int offset, boolean unicode)
			throws IOException {
		load(stream, offset);
		this.unicode = unicode;
		step = (unicode) ? 2 : 1;
		pos = this.offset;
	}

	public void openRange(OleStream stream, int offset) throws IOException {
		load(stream, offset);
		pos = this.offset;
	}

	public int next() {
		pos += step;
		return pos;
	}

	public int position() {
		return pos;
	}

	/**
	 * Prepares for appending at a new absolute offset; sectorIndex becomes the 512-byte sector
	 * holding it, e.g. offset 1300 gives sector 2.
	 */
	public void reset(int offset) {
		super.reset();
		this.offset = offset;
		this.pos = offset;
		this.validLength = 0;
		sectorIndex = this.offset / 512;
	}

	/**
	 * Only rewinds pos; validLength is kept, so the earlier bytes stay readable.
	 */
	public void setEmpty() {
		pos = offset;
	}

	/**
	 * pos is absolute; any target at or beyond offset + validLength throws.
	 */
	public void seek(int pos) {
		if (pos < offset + validLength) {
			this.pos = pos;
		} else {
			throw new AssertionError();
		}
	}

	/**
	 * Counts charCount from the window start, capped by bytesRead; e.g. 100 unicode characters
	 * with 512 bytes read give 200.
	 */
	public void setLimit(int charCount) {
		validLength = Math.min(bytesRead, charCount * step);
	}

	/**
	 * Counts charCount from pos rather than from offset: offset 1024, pos 1124, 10 unicode
	 * characters and 512 bytes read give validLength 120, ending at 1144; pos may equal offset +
	 * bytesRead, which leaves atEnd true.
	 */
	public void seekRange(int pos, int charCount) {
		if (pos - offset <= bytesRead) {
			validLength = Math.min(bytesRead, pos - offset + charCount * step);
			this.pos = pos;
		} else {
			throw new AssertionError();
		}
	}

}
