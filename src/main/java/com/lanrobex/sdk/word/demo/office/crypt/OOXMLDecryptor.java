/*
 * Turns a parsed EncryptionInfo plus either a password or an already derived key into an AES
 * decryption of the EncryptedPackage stream. With a password, PasswordKeyDeriver builds the key
 * from the verifier's salt. That key must then decrypt the verifier so that its SHA-1 hash matches
 * the decrypted verifier hash, otherwise WrongPasswordException is thrown. Both constructors end
 * in loadDataSize, which stores the directory and the plain size that getInputStream depends on.
 * getInputStream may be called repeatedly, and each call opens a fresh stream and cipher.
 */
package com.lanrobex.sdk.word.demo.office.crypt;

import com.lanrobex.sdk.word.demo.BoundedInputStream;
import com.lanrobex.sdk.word.demo.office.crypt2.EncryptionHeader;
import com.lanrobex.sdk.word.demo.office.crypt2.EncryptionVerifier;
import com.lanrobex.sdk.word.demo.office.error.CryptoException;
import com.lanrobex.sdk.word.demo.office.error.EncodingException;
import com.lanrobex.sdk.word.demo.office.error.UnsupportedFormatException;
import com.lanrobex.sdk.word.demo.office.error.WrongPasswordException;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;
import com.lanrobex.sdk.word.demo.office.util.ProgressObserver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentInputStream;

public class OOXMLDecryptor {
	
	public interface DecryptProgressListener {
		public void onProgress(int percent); 
	}
	
	protected static void checkVersionFlags(int flags) throws UnsupportedFormatException {
		if ((flags & (~0x01)) != 0x24) {
			throw new UnsupportedFormatException();
		}
	}
	
	/**
	 * ECB without padding decrypts each 16-byte block on its own, so every input must be whole
	 * blocks; any setup failure, such as a key length AES rejects, becomes CryptoException.
	 */
	protected static Cipher createAesCipher(byte[]keyData) throws CryptoException {
		try {
			SecretKeySpec key = new SecretKeySpec(keyData, "AES");
			Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
			c.init(Cipher.DECRYPT_MODE, key);
			
			return c;
		} catch (Exception ex) {
			throw new CryptoException();
		}
	}
	
	/**
	 * Bundles the header, verifier, digest and cipher for one password check, and also serves as
	 * the ProgressObserver handed to the key derivation.
	 */
	private static class InitialData extends ProgressObserver {
		private EncryptionHeader encryptionHeader;
		private EncryptionVerifier encryptionVerifier;
		private Cipher cipher;
		private DecryptProgressListener listener;
		private MessageDigest digest;
		
		public InitialData(EncryptionHeader encryptionHeader,
				EncryptionVerifier encryptionVerifier, DecryptProgressListener listener) throws CryptoException {
			this.encryptionHeader = encryptionHeader;
			this.encryptionVerifier = encryptionVerifier;
			this.listener = listener;
			try {
				digest = MessageDigest.getInstance("SHA-1");
			} catch (NoSuchAlgorithmException e) {
				throw new CryptoException();
			}
		}
		
		public Cipher getCipher() {
			return cipher;
		}
		
		public void initCipher(byte[] key) throws CryptoException {
			this.cipher = createAesCipher(key);
		}
		
		@Override
		public void onProgress(int progress) {
			if (listener == null) return;
			// Divides by 10, so a value of 500 reaches the listener as 50; without a listener the
			// progress is dropped.
			listener.onProgress(progress / 10);
		}

		public MessageDigest getDigest() {
			return digest;
		}
	}
	
	/**
	 * Returns true only when every byte of the SHA-1 over the first 16 decrypted verifier bytes
	 * equals the matching leading byte of the decrypted verifier hash; any exception, including a
	 * hash array that is too short or input that is not whole blocks, is rethrown as
	 * CryptoException.
	 */
	protected static boolean verifyPassword(InitialData initialData,
			byte[] key) throws CryptoException {
		try {
			initialData.initCipher(key);
			Cipher cipher = initialData.getCipher();
			byte[] decVerifier = cipher.doFinal(initialData.encryptionVerifier.getEncryptedVerifier());
			byte[] decVerifierHash = cipher.doFinal(initialData.encryptionVerifier.getEncryptedVerifierHash());
			
			// The shared digest must be in its reset state here; the key derivation ends with
			// digest calls, and those reset it.
			MessageDigest digest = initialData.getDigest();
			digest.update(decVerifier, 0, 16);
			byte[] verifMark = digest.digest();
			
			for(int i=verifMark.length;i-->0;) {
				if (decVerifierHash[i]!=verifMark[i]) {
					return false;
				}
			}
			
			return true;
		} catch (Exception e) {
			throw new CryptoException();
		}
	}
	
	/**
	 * key is the AES key, dataSize is the plaintext length taken from the package's 8-byte prefix,
	 * and directory is the storage that holds EncryptedPackage.
	 */
	private byte[] key;
	private long dataSize;
	private DirectoryNode directory;
	
	/**
	 * Uses the given key as it is; no password check runs, so a wrong key is not detected here.
	 */
	public OOXMLDecryptor(EncryptionInfo info, byte[] key)
			throws FileNotFoundException, IOException {
		loadDataSize(info);
		this.key = key;
	}
	
	public OOXMLDecryptor(EncryptionInfo info, String password, DecryptProgressListener listener) throws CryptoException,
			WrongPasswordException, EncodingException, IOException, UnsupportedFormatException, FileNotFoundException {
		final InitialData i = new InitialData(info.getEncryptionHeader(), info.getVerifier(), listener);
		
		
		// The key length in bytes is the header's key size divided by 8, so 256 bits gives 32
		// bytes; the verifier hash size is passed as the digest size.
		this.key = PasswordKeyDeriver.deriveKey(i.encryptionVerifier.getSalt(), i.getDigest(), password, i, i.encryptionVerifier.getVerifierHashSize(), i.encryptionHeader.getKeySize()/8);
		
		if (!verifyPassword(i, key)) {
			throw new WrongPasswordException();
		}
		
		// Loaded only after a successful check, so a wrong password never opens EncryptedPackage.
		loadDataSize(info);
	}

	public InputStream getInputStream() throws IOException, UnsupportedFormatException, CryptoException, FileNotFoundException {
		DocumentInputStream instream = directory.createDocumentInputStream("EncryptedPackage");
		// Skips the 8-byte size prefix that loadDataSize already read; a short skip is treated as
		// an unsupported format.
		if (instream.skip(8) != 8) { 
			throw new UnsupportedFormatException();
		}
		// A new cipher decrypts the remaining bytes block by block, and the decrypted stream is
		// handed to BoundedInputStream with dataSize as its bound.
		return new BoundedInputStream(new CipherInputStream(instream, createAesCipher(key)),dataSize);
	}
	
	public byte[] getKey() {
		return key; 
	}

	private void loadDataSize(EncryptionInfo info)
			throws FileNotFoundException, IOException {
		this.directory = info.getDirectory();
		DocumentInputStream instream = this.directory.createDocumentInputStream("EncryptedPackage");
		
		this.dataSize = ByteUtil.readLong(instream);
		instream.close();
		// A negative value, such as a prefix whose top bit is set, is rejected as unsupported.
		if (this.dataSize < 0) {
			throw new UnsupportedFormatException();
		}
	}

	public long size() {
		return dataSize; 
	}
	
	
}
