/*
 * Derives SHA-1 based RC4 keys from a password and checks them against the verifier in an
 * Rc4EncryptionInfo. hashPassword computes the base hash once. initBlockKey turns that hash and a
 * block index into a fresh key schedule. verifyPassword keys block 0 and checks the decrypted
 * verifier against its decrypted hash.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.lanrobex.sdk.word.demo.office.error.CorruptHeaderException;
import com.lanrobex.sdk.word.demo.office.error.InvalidHeaderException;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;

public class CryptoApiKeyUtil {
	/**
	 * Returns SHA-1 of the 16-byte salt followed by the UTF-16LE password bytes, a 20-byte value.
	 * A missing digest or charset surfaces as InvalidHeaderException.
	 */
	public static byte[] hashPassword(String password, Rc4EncryptionInfo infoHeader) {
		try {
			byte[] passwordBuffer = password.getBytes("UTF-16LE");

			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(infoHeader.getVerifier().getSalt());
			byte[] hash0 = digest.digest(passwordBuffer);
			return hash0;
		} catch (NoSuchAlgorithmException e) {
			throw new InvalidHeaderException();
		} catch (UnsupportedEncodingException e) {
			throw new InvalidHeaderException();
		}
	}

	public static void initBlockKey(int index, Rc4State key, byte[] hash0, int keysize) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(hash0);
			byte[] hfinal = new byte[4];
			ByteUtil.writeInt(hfinal, index);
			byte[] hBlock = digest.digest(hfinal);

			// keysize is in bits. A value of 40 gives 5 key bytes, which are zero-padded to 16,
			// while 128 uses the first 16 of the 20 hash bytes.
			int aKeySize = keysize >> 3;
			if (aKeySize == 5) {
				for (int i = 5; i < 16; i++) {
					hBlock[i] = 0;
				}
				aKeySize = 16;
			}

			Rc4Cipher.initKeySchedule(hBlock, aKeySize, key);
		} catch (NoSuchAlgorithmException e) {
			throw new InvalidHeaderException();
		}
	}


	public static boolean verifyPassword(byte[] hash0, Rc4EncryptionInfo infoHeader) {
		Rc4State key = new Rc4State();
		initBlockKey(0, key, hash0, infoHeader.getKeySize());

		byte[] encrVerifier = infoHeader.getVerifier().getEncryptedVerifier();
		if (encrVerifier.length != 16) {
			throw new CorruptHeaderException();
		}
		byte[] buffer = new byte[20];
		System.arraycopy(encrVerifier, 0, buffer, 0, 16);
		Rc4Cipher.applyKeystream(buffer, 0, 16, key);

		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		digest.update(buffer, 0, 16);
		byte[] verifierHash = digest.digest();

		byte[] verifierHashDecr = infoHeader.getVerifier().getEncryptedVerifierHash();
		if (verifierHashDecr.length != 20) {
			throw new CorruptHeaderException();
		}
		int vhSize = infoHeader.getVerifier().getVerifierHashSize();
		// Capping at 20 keeps the copy inside the 20-byte buffer and keeps the comparison within
		// the SHA-1 length.
		if (vhSize > 20) {
			vhSize = 20;
		}
		System.arraycopy(verifierHashDecr, 0, buffer, 0, vhSize);
		// The keystream is not reset here, so the hash is decrypted with keystream bytes 16
		// onward, after the 16 spent on the verifier.
		Rc4Cipher.applyKeystream(buffer, 0, vhSize, key);
		while (vhSize > 0) {
			vhSize--;
			if (verifierHash[vhSize] != buffer[vhSize]) {
				return false;
			}
		}

		return true;
	}
}
