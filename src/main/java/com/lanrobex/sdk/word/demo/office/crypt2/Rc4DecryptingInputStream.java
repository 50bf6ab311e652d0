package com.lanrobex.sdk.word.demo.office.crypt2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that decrypts output from another input stream.
 * 
 */
public class Rc4DecryptingInputStream extends InputStream {
	private InputStream source;
	private Rc4DecryptInfo decryptInfo;
	private Rc4Decryptor decryptor;
	/**
	 * Number of plaintext bytes consumed since the block key was derived. reset uses it to realign
	 * the keystream.
	 */
	private long position = 0;
	private int blockIndex;
	/**
	 * Positions are tracked only within the current block index, starting at zero.
	 */
	private long markPosition = 0;
	private byte[] oneByte = new byte[1];

	/**
	 * Initializes a rc4 decrypting input stream
	 * 
	 * @param inputStream
	 *            the rc4 encrypted data
	 * @param aInfo
	 *            the password hash and key size used for decryption
	 * @param aIndex
	 *            the block index the key is derived for
	 */
	public Rc4DecryptingInputStream(InputStream inputStream, Rc4DecryptInfo aInfo, int aIndex) {
		source = inputStream;
		decryptInfo = aInfo;
		blockIndex = aIndex;
		initDecryptor();
	}

	@Override
	public int available() throws IOException {
		return source.available();
	}

	@Override
	public void close() throws IOException {
		source.close();
	}

	protected void initDecryptor() {
		decryptor = new Rc4Decryptor(decryptInfo);
		decryptor.resetForBlock(blockIndex);
	}

	@Override
	public void mark(int maxObjectSize) {
		source.mark(maxObjectSize);
		markPosition = position;
	}

	@Override
	public boolean markSupported() {
		return source.markSupported();
	}

	@Override
	public int read() throws IOException {
		int i = source.read();
		// At end of stream (-1), the keystream and position are left unchanged.
		if (i >= 0) {
			position++;
			oneByte[0] = (byte) i;
			decryptor.decryptRange(oneByte, 0, 1);
			i = (oneByte[0] & 0xff);
		}
		return i;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		int i = source.read(buffer, byteOffset, byteCount);
		// A result of 0 or -1 leaves the keystream unchanged, so later bytes stay aligned.
		if (i > 0) {
			position += i;
			decryptor.decryptRange(buffer, byteOffset, i);
		}

		return i;
	}

	@Override
	public void reset() throws IOException {
		synchronized (this) {
			source.reset();
			position = markPosition;
			// The key is rederived for the same block, then the keystream is advanced by
			// markPosition bytes to match the reset source.
			initDecryptor();
			decryptor.skipBytes(position);
		}
	}

	// Skipped bytes still advance the keystream.
	@Override
	public long skip(long byteCount) throws IOException {
		// Only the bytes the source actually skipped advance the keystream.
		long result = source.skip(byteCount);
		position += result;
		decryptor.skipBytes(result);
		return result;
	}
}
