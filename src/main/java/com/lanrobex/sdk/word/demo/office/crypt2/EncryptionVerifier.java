/*
 * Reads the password-verifier record that follows the header: a 16-byte salt, a 16-byte encrypted
 * verifier, a hash size, and an encrypted hash whose length the caller passes in. Each array must
 * arrive in a single read call, or the header counts as corrupt.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

import java.io.IOException;
import java.io.InputStream;

import com.lanrobex.sdk.word.demo.office.error.CorruptHeaderException;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;

/**
 * Fields that are used to verify the password.
 */
public class EncryptionVerifier {
	private byte[] salt;
	private byte[] encryptedVerifier;
	private byte[] encryptedVerifierHash;

	private int verifierHashSize;

	public EncryptionVerifier(InputStream in, int providerSize)
			throws IOException, CorruptHeaderException {
		int saltSize = ByteUtil.readInt(in);
		if (saltSize != 16) {
			throw new CorruptHeaderException();
		}
		salt = new byte[16];
		if (16 != in.read(salt)) {
			throw new CorruptHeaderException();
		}
		encryptedVerifier = new byte[16];
		if (16 != in.read(encryptedVerifier)) {
			throw new CorruptHeaderException();
		}
		// This size is stored as read and not checked here; verifyPassword caps it at 20.
		verifierHashSize = ByteUtil.readInt(in);
		encryptedVerifierHash = new byte[providerSize];
		if (providerSize != in.read(encryptedVerifierHash)) {
			throw new CorruptHeaderException();
		}
	}

	public byte[] getEncryptedVerifier() {
		return encryptedVerifier;
	}

	public byte[] getEncryptedVerifierHash() {
		return encryptedVerifierHash;
	}

	public byte[] getSalt() {
		return salt;
	}

	public int getVerifierHashSize() {
		return verifierHashSize;
	}
}
