/*
 * Decrypts data with an RC4 state keyed per block from an Rc4DecryptInfo. resetForBlock must run
 * first, and the keystream then continues across decryptRange calls.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

public class Rc4Decryptor {
	private Rc4State rc4State = new Rc4State();
	private Rc4DecryptInfo decryptInfo;

	public Rc4Decryptor(Rc4DecryptInfo aInfo) {
		decryptInfo = aInfo;
	}

	public void decrypt(byte[] source) {
		decryptRange(source, 0, source.length);
	}

	public void decryptRange(byte[] source, int aOffset, int aLength) {
		Rc4Cipher.applyKeystream(source, aOffset, aLength, rc4State);
	}

	public void resetForBlock(int aIndex) {
		CryptoApiKeyUtil.initBlockKey(aIndex, rc4State, decryptInfo.digest(), decryptInfo.getKeySize());
	}

	/**
	 * Advances the keystream by one discarded byte at a time, so skipping n bytes costs n cipher
	 * steps.
	 */
	public void skipBytes(long aNumber) {
		byte[] bytes = new byte[1];
		while(aNumber > 0) {
			--aNumber;
			decryptRange(bytes, 0, 1);
		}
	}
}
