/*
 * Provides an image held as a named entry of a ZipFile, together with its MIME type. Each
 * openStream call looks the entry up again and returns a new wrapping stream, or null if no zip
 * file is set or the entry is missing. The zip file field is transient, so after deserialization
 * setZipFile must supply it again before the image can be read.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler;

import com.lanrobex.sdk.word.demo.office.word.document.ImageSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipImagePart implements ImageSource {

	private static final long serialVersionUID = -1819407824381005257L;

	protected String entryPath;
	protected String mimeType;
	/**
	 * Shared, not owned: the copy constructor hands the same ZipFile to the copy.
	 */
	protected transient ZipFile zipFile;
	
	/**
	 * Forwards reads to the entry stream. reset does nothing, and skip forwards to the entry
	 * stream.
	 */
	private class ZipEntryStream extends InputStream {
		
		byte[] buffer;
		
		InputStream source;
		
		public ZipEntryStream(InputStream _source) {
			source = _source;
			buffer = new byte[4096];
		}

		@Override
		public int available() throws IOException {
			return source.available();
		}
		
		@Override
		public void close() throws IOException {
			// Closes the underlying entry stream as well.
			source.close();
			super.close();
		}
		
		@Override
		public void mark(int readlimit) {
			source.mark(readlimit);
		}
		
		@Override
		public boolean markSupported() {
			return source.markSupported();
		}
		
		@Override
		public int read() throws IOException {
			return source.read();
		}
		
		@Override
		public int read(byte[] buffer) throws IOException {
			return source.read(buffer);
		}
		
		@Override
		public int read(byte[] buffer, int offset, int byteCount) throws IOException {
			return source.read(buffer, offset, byteCount);
		}
		
		@Override
		public void reset() throws IOException {
			// Ignore
		}
		
		@Override
		public long skip(long byteCount) throws IOException {
			return source.skip(byteCount);
		}

		
	}
	
	public ZipImagePart() {
		super();
	}
	
	/**
	 * Copies the path and MIME type and shares the same ZipFile reference.
	 */
	public ZipImagePart(ZipImagePart _src) {
		entryPath = _src.entryPath;
		mimeType = _src.mimeType;
		zipFile = _src.zipFile;
	}
	
	public ZipImagePart(ZipFile _file, String _entryPath, String _mimeType) {
		entryPath = _entryPath;
		zipFile = _file;
		mimeType = _mimeType;
	}
	
	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public InputStream openStream() throws IOException {
		// Stays null when zipFile is unset or has no entry at entryPath; callers must check for
		// null before reading.
		ZipEntryStream s = null;
		if (zipFile != null) {
			ZipEntry ze = zipFile.getEntry(entryPath);
			if (ze != null) {
				s = new ZipEntryStream(zipFile.getInputStream(ze));			
			}
		}
		return s;
	}

	public void setZipFile(ZipFile _file) {
		zipFile = _file;
	}

}
