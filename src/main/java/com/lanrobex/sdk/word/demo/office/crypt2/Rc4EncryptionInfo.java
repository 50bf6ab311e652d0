/*
 * Parses an RC4 CryptoAPI encryption info stream: the version, the flags, an EncryptionHeader, and
 * an EncryptionVerifier with a 20-byte hash. It rejects any other algorithm, hash, provider or key
 * size. The resulting key size and verifier feed CryptoApiKeyUtil.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

import java.io.IOException;
import java.io.InputStream;

import com.lanrobex.sdk.word.demo.office.error.CorruptHeaderException;
import com.lanrobex.sdk.word.demo.office.error.UnsupportedEncryptionException;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;

public class Rc4EncryptionInfo {
	// Of the CryptoAPI, external and AES flags only the CryptoAPI flag may be set.
	protected static void checkFlags(int flags) throws CorruptHeaderException {
		// The mask keeps bits 0x04, 0x10 and 0x20. For example, 0x24 fails as unsupported, 0x14
		// fails as corrupt, and 0x0C passes because only 0x04 remains.
		int allowedFlags = EncryptionHeader.FLAG_CRYPTO_API | 0x30;
		int maskedFlags = flags & allowedFlags;
		if (maskedFlags == EncryptionHeader.FLAG_EXTERNAL) {
			throw new UnsupportedEncryptionException();
		}
		if ((maskedFlags & 0x10) != 0) {
			throw new CorruptHeaderException();
		}
		if (maskedFlags != EncryptionHeader.FLAG_CRYPTO_API) {
			throw new UnsupportedEncryptionException();
		}
	}

	private EncryptionHeader header;
	private EncryptionVerifier verifier;
	private int keySize;

	public Rc4EncryptionInfo(InputStream in) throws IOException, CorruptHeaderException {
		int major = ByteUtil.readUnsignedShort(in);
		int minor = ByteUtil.readUnsignedShort(in);

		if (major < 2 || major > 3 || minor != 2) {
			throw new UnsupportedEncryptionException();
		}

		int flags = ByteUtil.readInt(in);
		checkFlags(flags);

		header = new EncryptionHeader(in);
		// The header repeats the flags, and both copies must pass.
		checkFlags(header.getFlags());

		if (header.getAlgId() != EncryptionHeader.ALG_RC4) {
			throw new UnsupportedEncryptionException();
		}

		if (header.getHashAlgId() != EncryptionHeader.HASH_ALG_SHA1) {
			throw new UnsupportedEncryptionException();
		}

		keySize = header.getKeySize();

		if (keySize == 0) {
			// A key size of zero means 40 bits.
			keySize = 40;
		}
		// Accepts multiples of 8 from 40 to 128 bits, so 56 passes and 44 fails.
		if (keySize < 40 || keySize > 128 || (keySize & 0x7) != 0) {
			throw new UnsupportedEncryptionException();
		}

		if (header.getProviderType() != 1) {
			throw new UnsupportedEncryptionException();
		}

		// 20 is the SHA-1 hash length that verifyPassword compares against.
		verifier = new EncryptionVerifier(in, 20);
	}

	int getKeySize() {
		return keySize;
	}

	EncryptionHeader getHeader() {
		return header;
	}

	EncryptionVerifier getVerifier() {
		return verifier;
	}

}
