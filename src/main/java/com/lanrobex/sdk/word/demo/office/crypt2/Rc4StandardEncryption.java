/*
 * Provides an MD5-based RC4 scheme. A password and a 16-byte salt give a 16-byte key digest, and
 * each block key is the MD5 of the digest's first 5 bytes plus the block number. All methods share
 * one MD5 object, and each digest call resets it. After deriveBlockKey, process and skip run that
 * block's keystream.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import com.lanrobex.sdk.word.demo.office.error.UnsupportedEncryptionException;
import com.lanrobex.sdk.word.demo.office.error.WrongPasswordException;

/**
 * 加密和解密都在这。
 */
public class Rc4StandardEncryption extends Rc4Cipher {
	private MessageDigest md5;

	private KeyHolder keyHolder;

	public static class KeyHolder {
		// MD5 derived from the user's password and salt; only the first 5
		// bytes are used for the block keys.
		private byte[] keyDigest = new byte[16];

		private KeyHolder() {
		}
	}

	/**
	 * No key is derived here. The holder comes from getKeyHolder of another instance, and
	 * deriveBlockKey must run before process.
	 */
	public Rc4StandardEncryption(KeyHolder keyHolder) {
		initMd5();
		this.keyHolder = keyHolder;
	}

	public Rc4StandardEncryption(String password, Rc4EncryptionHeaderBase param)
			throws UnsupportedEncryptionException {
		initMd5();
		keyHolder = new KeyHolder();
		initFromHeader(password, param);
	}

	public Rc4StandardEncryption(String password,
			Rc4EncryptionHeaderBase heade, boolean verifyHeader)
			throws UnsupportedEncryptionException, WrongPasswordException {

		initMd5();
		keyHolder = new KeyHolder();

		if (!verifyHeader) {
			initFromHeader(password, heade);
		} else {
			verifyHeader(password, heade);
		}
	}

	// ==============Private methods =================
	private void initMd5() throws UnsupportedEncryptionException {
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedEncryptionException();
		}
	}

	@Override
	public synchronized void process(byte[] bb, int offset, int len) {
		super.process(bb, offset, len);
	}

	private void deriveKey(String password, byte[] salt) {
		if (password.length() > 16) {
			throw new AssertionError();
		}

		try {
			// first encode the password into 64 bytes (UTF-16LE)
			byte[] passwordArray = new byte[64];

			// The password is encoded as UTF-16LE by hand, two bytes per char, so at most 16 chars
			// fill 32 of the 64 bytes.
			int passwordLength = password.length();
			for (int i = 0; i < passwordLength; i++) {
				char ch = password.charAt(i);
				passwordArray[i * 2] = (byte) (ch & 0xff);
				passwordArray[i * 2 + 1] = (byte) ((ch >> 8) & 0xff);
			}
			for (int i = passwordLength * 2; i < 64; i++) {
				passwordArray[i] = 0;
			}

			int currentPosition = 0;
			int bytes = 5;
			int digestPosition = 0;
			md5.update(passwordArray, 0, password.length() * 2);
			byte[] digest = md5.digest();

			// repeat 5 digest bytes and the salt, hashing every full 64-byte block
			do {
				// Each unit is 5 digest bytes followed by the 16-byte salt, 21 bytes in all. A
				// unit starting at 63 writes 1 digest byte, hashes the block, then writes the
				// other 4 at position 0.
				if (64 - currentPosition < 5) {
					bytes = 64 - currentPosition;
				}
				System.arraycopy(digest, digestPosition, passwordArray,
						currentPosition, bytes);
				currentPosition += bytes;
				if (currentPosition == 64) {
					md5.update(passwordArray, 0, 64);
					digestPosition += bytes;
					bytes = 5 - bytes;
					currentPosition = 0;
				} else {
					digestPosition = 0;
					bytes = 5;
					System.arraycopy(salt, 0, passwordArray, currentPosition,
							16);
					currentPosition += 16;
				}
			} while (currentPosition != 16);

			md5.update(passwordArray, 0, 16);
			md5.digest(keyHolder.keyDigest, 0, 16);
		} catch (DigestException e) {
			throw new RuntimeException(e);
		}
	}

	private void initFromHeader(String password, Rc4EncryptionHeaderBase param) {
		if (password.length() > 16) {
			throw new AssertionError();
		}
		if (param.salt.length != 16 || param.encryptedVerifier.length != 16) {
			throw new AssertionError();
		}

		// The caller's salt and verifier arrays are overwritten with random bytes, and the
		// verifier hash becomes the MD5 of the plain verifier.
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(param.salt);
		rand.nextBytes(param.encryptedVerifier);

		deriveKey(password, param.salt);

		md5.update(param.encryptedVerifier, 0, param.encryptedVerifier.length);
		try {
			md5.digest(param.verifierHash, 0, param.verifierHash.length);
		} catch (DigestException e) {
			e.printStackTrace();
		}

		deriveBlockKey(0);

		// The verifier takes keystream bytes 0 to 15 of block 0 and its hash takes bytes 16 to 31,
		// the same order verifyHeader uses.
		process(param.encryptedVerifier, 0, param.encryptedVerifier.length);
		process(param.verifierHash, 0, param.verifierHash.length);
	}

	public KeyHolder getKeyHolder() {
		return keyHolder;
	}

	/**
	 * Hashes the first 5 key-digest bytes with the block number in little-endian order (block 1
	 * adds 01 00 00 00), then rekeys RC4 with the 16-byte result.
	 */
	public void deriveBlockKey(int blockNumber) {
		md5.update(this.keyHolder.keyDigest, 0, 5);
		md5.update((byte) ((blockNumber >> 0) & 0xff));
		md5.update((byte) ((blockNumber >> 8) & 0xff));
		md5.update((byte) ((blockNumber >> 16) & 0xff));
		md5.update((byte) ((blockNumber >> 24) & 0xff));
		rekey(md5.digest(), 16);
	}

	@Override
	public synchronized void skip(int bytesInCurrentBlock) {
		super.skip(bytesInCurrentBlock);

	}

	private void verifyHeader(String password,
			Rc4EncryptionHeaderBase headerBase) throws WrongPasswordException {
		if (password.length() > 16) {
			throw new WrongPasswordException();
		}

		try {
			deriveKey(password, headerBase.salt);

			byte[] encryptedVerifier = new byte[16];
			byte[] verifierHash = new byte[16];

			System.arraycopy(headerBase.encryptedVerifier, 0,
					encryptedVerifier, 0, 16);
			System.arraycopy(headerBase.verifierHash, 0, verifierHash, 0, 16);

			deriveBlockKey(0);

			process(encryptedVerifier, 0, 16);
			process(verifierHash, 0, 16);

			// The MD5 of the decrypted verifier overwrites its copy and must equal the decrypted
			// hash in all 16 bytes.
			md5.update(encryptedVerifier, 0, 16);
			md5.digest(encryptedVerifier, 0, 16);

			for (int i = 16; i-- > 0;) {
				if (encryptedVerifier[i] != verifierHash[i]) {
					throw new WrongPasswordException();
				}
			}
		} catch (DigestException e) {
			throw new RuntimeException();
		}
	}
}
