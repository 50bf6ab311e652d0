package com.lanrobex.sdk.word.demo.office.crypt2;

import com.lanrobex.sdk.word.demo.office.error.WrongPasswordException;

/**
 * Holds the password hash and the key size that are used to derive the RC4
 * key of each block.
 */
public class Rc4DecryptInfo {
	private byte[] keyDigest;
	private short keySize;

	/**
	 * Hashes the password and checks it against the verifier before any block key is derived.
	 */
	public Rc4DecryptInfo(String password, Rc4EncryptionInfo info) {

		keyDigest = CryptoApiKeyUtil.hashPassword(password, info);

		try {
			if (!CryptoApiKeyUtil.verifyPassword(keyDigest, info)) {
				throw new WrongPasswordException();
			}
			keySize = (short) info.getKeySize();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	byte[] digest() {
		return keyDigest;
	}

	short getKeySize() {
		return keySize;
	}
}
