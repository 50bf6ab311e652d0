/*
 * Implements RC4. The static methods key and run an external Rc4State, while instances wrap their
 * own state for subclasses, which rekey it and then process or skip bytes. Encryption and
 * decryption are the same XOR.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

/**
 * Straight RC4 encryption and decryption.
 * 
 */
class Rc4Cipher {
	public static void initKeySchedule(byte[] key, int keySize, Rc4State state) {

		byte s[] = state.state;

		for (int i = 0; i < 256; i++) {
			s[i] = (byte) i;
		}

		state.x = 0;
		state.y = 0;

		int j = 0;
		// Only the first keySize bytes of key are cycled through, so key must hold at least that
		// many.
		for (int i = 0; i < 256; i++) {
			j = (j + (key[i % keySize] & 0xff) + (s[i] & 0xff)) % 256;

			byte temp = s[i];
			s[i] = s[j];
			s[j] = temp;
		}
	}

	public static void applyKeystream(byte[] stuff, int start, int size,
			Rc4State state) {
		// x and y are stored as signed bytes, so masking restores indices such as 200.
		int i = state.x & 0xff;
		int j = state.y & 0xff;

		byte s[] = state.state;

		for (int k = 0; k < size; k++) {
			i = (i + 1) % 256;
			j = (j + (s[i] & 0xff)) % 256;

			int temp = s[i];
			s[i] = s[j];
			s[j] = (byte) temp;

			int t = ((s[i] & 0xff) + (s[j] & 0xff)) % 256;
			stuff[start + k] ^= s[t];
		}

		state.x = (byte) i;
		state.y = (byte) j;
	}

	private Rc4State state = new Rc4State();

	private byte one[] = new byte[1];

	protected Rc4Cipher() {
	}

	public void process(byte[] bb, int offset, int len) {
		applyKeystream(bb, offset, len, state);
	}

	protected void rekey(byte[] key, int keySize) {
		initKeySchedule(key, keySize, state);
	}

	public void skip(int bytesInCurrentBlock) {
		while (bytesInCurrentBlock-- > 0) {
			process(one, 0, 1);
		}
	}
}
