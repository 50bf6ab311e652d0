/*
 * Reads and writes the 52-byte RC4 header held in a byte array: a version, then salt, encrypted
 * verifier and verifier hash, copied into the 16-byte arrays of Rc4EncryptionHeaderBase. Only
 * version 0x00010001 is accepted when reading.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

import com.lanrobex.sdk.word.demo.office.error.InvalidHeaderException;
import com.lanrobex.sdk.word.demo.office.error.UnsupportedEncryptionException;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;

public class Rc4EncryptionHeader extends Rc4EncryptionHeaderBase {
	// version (4) + salt (16) + encrypted verifier (16) + verifier hash (16)
	public static final short HEADER_SIZE = 52;

	public Rc4EncryptionHeader() {
	}

	public Rc4EncryptionHeader(byte[] header) throws InvalidHeaderException,
			UnsupportedEncryptionException {
		this(header, 0);
	}

	public Rc4EncryptionHeader(byte[] header, int offset)
			throws InvalidHeaderException, UnsupportedEncryptionException {
		// The whole header must fit after offset, so a 60-byte array allows offsets up to 8.
		if (header.length < offset + HEADER_SIZE) {
			throw new InvalidHeaderException();
		}
		int offs = offset;
		int version = ByteUtil.readInt(header, offs);
		offs += 4;
		if (version == 0x00010001) {
			System.arraycopy(header, offs, salt, 0, 16);
			offs += 16;
			System.arraycopy(header, offs, encryptedVerifier, 0, 16);
			offs += 16;

			System.arraycopy(header, offs, verifierHash, 0, 16);
		} else {
			throw new UnsupportedEncryptionException();
		}
	}

	public void writeTo(byte[] blockZero, int offset) {
		if (blockZero.length < offset + HEADER_SIZE) {
			throw new AssertionError();
		}

		// Two 16-bit ones written back to back read back through readInt as 0x00010001, as long as
		// writeShort and readInt share a byte order. That matches the version the reading
		// constructor accepts.
		ByteUtil.writeShort(blockZero, offset, (short) 1);
		offset += 2;
		ByteUtil.writeShort(blockZero, offset, (short) 1);
		offset += 2;

		System.arraycopy(salt, 0, blockZero, offset, 16);
		offset += 16;
		System.arraycopy(encryptedVerifier, 0, blockZero, offset, 16);
		offset += 16;
		System.arraycopy(verifierHash, 0, blockZero, offset, 16);
	}

}
