/*
 * Stores text in a RandomAccessFile at two bytes per char, high byte first, so char i sits at byte
 * offset 2*i. Text is read back through a 4096-char page cache kept for each thread ID. Appends go
 * through an 8192-byte staging buffer and extend any cached copy of the page being written. A read
 * loads a page whenever the calling thread's cache holds a different one. The file, staging buffer
 * and cache map are transient, so setFile must run after deserialization before any read or
 * append.
 */
package com.lanrobex.sdk.word.demo.office.word.document2;

import com.lanrobex.sdk.word.demo.office.word.document.MutableText;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class FileTextBuffer implements MutableText {

	/**
	 * Keyed by Thread.getId(), so each reading thread keeps its own current page and threads do
	 * not evict each other's pages.
	 */
	transient HashMap<Long, CacheBuffer> bufferByThread;

	private class CacheBuffer {
		char[] chars = new char[PAGE_CHARS];
		int validLength = 0;
		/**
		 * -1 means no page is loaded yet, which makes the first read call loadPage.
		 */
		int pageIndex = -1;

		public CacheBuffer() {
		}
	}

	private static final int PAGE_CHARS = 4096;
	private static final int IO_BUFFER_BYTES = 8192;
	private static final long serialVersionUID = -1080976653068306723L;

	int charCount;
	transient RandomAccessFile file;
	transient byte[] byteBuffer;

	public FileTextBuffer(RandomAccessFile file) {
		attachFile(file);
	}

	@Override
	public void append(CharSequence text) {
		appendFrom(text, 0);
	}

	@Override
	public synchronized void appendFrom(CharSequence text, int offset) {
		try {
			// Writing starts at byte charCount*2: with charCount 10, the write begins at byte 20.
			file.seek(charCount << 1);
			int b = 0;
			for (int i = offset, n = text.length(); i < n; i++) {
				char c = text.charAt(i);
				byteBuffer[b++] = (byte) (c >> 8);
				byteBuffer[b++] = (byte) c;
				if (b == IO_BUFFER_BYTES) {
					file.write(byteBuffer);
					b = 0;
				}
			}
			if (b > 0)
				file.write(byteBuffer, 0, b);
			// Only caches holding the page where the new text starts are extended, and never past
			// that page's 4096-char limit.
			int page = charCount / PAGE_CHARS;
			for (CacheBuffer cache : bufferByThread.values()) {
				if (cache.pageIndex == page) {
					for (int i = offset, n = text.length(); i < n && cache.validLength < PAGE_CHARS; i++)
						cache.chars[cache.validLength++] = text.charAt(i);
				}
			}
			charCount += text.length() - offset;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public char charAt(int index) {
		// An index at or past the end yields char 0 instead of throwing.
		if (index >= charCount)
			return 0;
		int page = index / PAGE_CHARS;
		CacheBuffer cache = getThreadBuffer();
		if (cache.pageIndex != page)
			loadPage(cache, page);

		// Example: index 5000 lies in page 1, at offset 5000 - 4096 = 904.
		int offset = index - PAGE_CHARS * cache.pageIndex;
		if (offset < cache.validLength && offset >= 0)
			return cache.chars[offset];
		return 0;
	}

	public void flush() throws IOException {
		if (file == null)
			return;
		file.getFD().sync();
	}

	protected synchronized CacheBuffer getThreadBuffer() {
		long threadID = Thread.currentThread().getId();
		CacheBuffer buf = bufferByThread.get(threadID);
		if (buf == null) {
			buf = new CacheBuffer();
			bufferByThread.put(threadID, buf);
		}
		return buf;
	}

	@Override
	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
		// Invalid bounds make the method return silently and leave dst untouched.
		if (srcBegin < 0 || srcBegin > srcEnd || srcEnd > charCount)
			return;
		if (dstBegin < 0 || dstBegin > dst.length)
			return;
		if (dst.length - dstBegin < srcEnd - srcBegin)
			return;

		int page;
		int pos = srcBegin;
		while (pos < srcEnd) {
			// Get the page with the character.
			page = pos / PAGE_CHARS;
			CacheBuffer cache = getThreadBuffer();
			if (cache.pageIndex != page)
				loadPage(cache, page);

			// Copy the correct region to the output
			int offset = pos - (PAGE_CHARS * cache.pageIndex);
			// Copies only up to the end of the current page, so a range that crosses a page
			// boundary loads each page in turn.
			int copySize = Math.min(PAGE_CHARS - offset, srcEnd - pos);
			System.arraycopy(cache.chars, offset, dst, dstBegin, copySize);
			pos += copySize;
			dstBegin += copySize;
		}
	}

	@Override
	public String getString(int start, int length) {
		char[] buffer = new char[length];
		getChars(start, start + length, buffer, 0);
		return new String(buffer);
	}

	@Override
	public int getLength() {
		return charCount;
	}

	/**
	 * A null file leaves every field as it was.
	 */
	private void attachFile(RandomAccessFile file) {
		if (file != null) {
			this.file = file;
			this.byteBuffer = new byte[IO_BUFFER_BYTES];
			bufferByThread = new HashMap<Long, CacheBuffer>();
		}
	}

	private synchronized void loadPage(CacheBuffer destination, int page) {
		try {
			int pos = page * PAGE_CHARS;
			file.seek(pos << 1);
			// The last page may be partial: with charCount 5000, page 1 holds 904 chars.
			int length = Math.min(PAGE_CHARS, charCount - pos);
			file.read(byteBuffer, 0, length << 1);
			destination.validLength = 0;
			while (destination.validLength < length) {
				// Masking with 255 undoes the sign extension of the byte before the two halves are
				// joined into one char.
				destination.chars[destination.validLength] = (char) ((byteBuffer[destination.validLength << 1] & 255) << 8);
				destination.chars[destination.validLength] += byteBuffer[(destination.validLength << 1) + 1] & 255;
				destination.validLength++;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		destination.pageIndex = page;
	}

	public void setFile(RandomAccessFile file2) {
		attachFile(file2);
	}

}
