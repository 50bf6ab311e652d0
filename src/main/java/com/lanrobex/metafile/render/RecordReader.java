/*
 * Adds byte-position tracking to BinaryReader so record parsers can find where records end and
 * where alignment falls. Every read and skip advances position by the bytes consumed.
 * skipRecordRemainder compares position with a RecordHeader's start and length, and alignToWord
 * pads to a 4-byte boundary. Subclasses supply readRecord and readFileHeader.
 */
package com.lanrobex.metafile.render;

import com.lanrobex.metafile.stream.BinaryReader;
import com.lanrobex.metafile.stream.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public abstract class RecordReader extends BinaryReader implements DataReader {

	public RecordReader(InputStream in) {
		this.in = in;
	}

	public RecordReader(InputStream in, boolean littleEndian) {
		this.in = in;
		this.littleEndian = littleEndian;
	}
	
	/**
	 * Counted from 0 at construction, so it is relative to where the stream stood when this reader
	 * was created.
	 */
	protected long position = 0L;

	protected RecordHeader recordHeader;


	public abstract MetafileRecord readRecord() throws IOException;

	/**
	 * Skips the bytes of the record that have not been read yet.
	 */
	protected void skipRecordRemainder(long startPosition, RecordHeader recordHeader) throws IOException {
		// The record ends at startPosition + length; for example, start 100, length 40 and
		// position 120 skip the last 20 bytes.
		if (position < (startPosition + recordHeader.getLength())) {
			long remaining = startPosition + recordHeader.getLength() - position;
			while (remaining > 0) {
				long before = position;
				skip((int) Math.min(remaining, Integer.MAX_VALUE));
				// If position did not advance, the stream has ended, so the loop stops instead of
				// spinning.
				if (position <= before) {
					break;
				}
				remaining -= position - before;
			}
		}
		else if (position > (startPosition + recordHeader.getLength())) {
			// More bytes than the record length have been read; nothing is done about it.
		}
	}

	
	public abstract RenderHeader readFileHeader() throws IOException;	

	@Override
	public int read() throws IOException {
		position++;
		return getInputStream().read();
	}

	@Override
	public int read(byte[] b) throws IOException {
		int r = getInputStream().read(b);
		position += r;
		return r;
	}
	
	@Override
	public void skip(int size) throws IOException {
		InputStream i = getInputStream();
		// An InflaterInputStream is read and discarded through a buffer of at most 4096 bytes;
		// other streams use skip until it returns 0 or size bytes are gone.
		if(!(i instanceof InflaterInputStream)) {
			long num;
			do {
				num = i.skip(size);
				size -= (int)num;
				position += num;
				
			} while(num > 0 && size > 0);
		} else {
			int bufSize = Math.min(size, 4*1024);
			byte[] buffer = new byte[bufSize];
			int remaining = size;
			int num;
			do {
				num = i.read(buffer, 0, Math.min(remaining, bufSize));
				remaining -= num;
				position += num;
			} while(remaining > 0 && num > 0);
		}
	}

	@Override
	public void alignToWord() throws IOException {
		// Example: position 10 skips 2 bytes to reach 12; position 12 skips nothing.
		if (position % 4 != 0) {
			skip((int) (4 - position % 4));
		}
	}
}
