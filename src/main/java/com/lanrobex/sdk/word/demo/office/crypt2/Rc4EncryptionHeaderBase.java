package com.lanrobex.sdk.word.demo.office.crypt2;

/**
 * Salt, encrypted verifier and verifier hash of an RC4 encryption header.
 */
public class Rc4EncryptionHeaderBase {
	/**
	 * Salt and verifier are fixed at 16 bytes. Rc4StandardEncryption asserts this and fills them
	 * in place.
	 */
	public byte[] salt = new byte[16];
	public byte[] encryptedVerifier = new byte[16];
	public byte[] verifierHash;
	
	public Rc4EncryptionHeaderBase() {
		verifierHash = new byte[16];
	}
}
