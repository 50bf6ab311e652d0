/*
 * Reads the fixed part of an encryption header from a stream: a byte count, then six 32-bit
 * fields. It then skips whatever the count still covers, which leaves the stream at the bytes
 * after the header. Rc4EncryptionInfo checks the stored values.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

import java.io.IOException;
import java.io.InputStream;

import com.lanrobex.sdk.word.demo.office.error.CorruptHeaderException;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;

/**
 * Encryption header of an encryption info stream.
 * 
 */
public class EncryptionHeader {
	private int flags;
	private int providerType;
	private int algId;
	private int hashAlgId;
	private int keySize;

	public static final int FLAG_PASSWORD = 0x01;
	public static final int FLAG_CERTIFICATE = 0x02;
	public static final int FLAG_CRYPTO_API = 0x04;
	public static final int FLAG_DOC_PROPS = 0x08;
	public static final int FLAG_EXTERNAL = 0x10;
    public static final int FLAG_AES = 0x20;

	public static final int ALG_RC4 = 0x6801;
    public static final int ALG_AES_128 = 0x660E;
    public static final int ALG_AES_192 = 0x660F;
    public static final int ALG_AES_256 = 0x6610;

	public static final int HASH_ALG_SHA1 = 0x8004;

	public EncryptionHeader(InputStream in) throws IOException,
			CorruptHeaderException {

		// The count covers the bytes after itself. The six fields take 24 of them, so a count of
		// 32 leaves 8 bytes to skip.
		int remaining = ByteUtil.readInt(in);
		flags = ByteUtil.readInt(in);
		remaining -= 4;
		int sizeExtra = ByteUtil.readInt(in);
		remaining -= 4;
		if (sizeExtra != 0) {
			throw new CorruptHeaderException();
		}
		algId = ByteUtil.readInt(in);
		remaining -= 4;
		hashAlgId = ByteUtil.readInt(in);
		remaining -= 4;
		// This is the key size in bits. Zero is accepted here and turned into 40 by
		// Rc4EncryptionInfo.
		keySize = ByteUtil.readInt(in);
		remaining -= 4;
		providerType = ByteUtil.readInt(in);
		remaining -= 4;

		// A skip that returns fewer bytes than asked is treated as a corrupt header.
		if (in.skip(remaining) != remaining) {
			throw new CorruptHeaderException();
		}
	}

	public int getAlgId() {
		return algId;
	}

	public int getHashAlgId() {
		return hashAlgId;
	}

	public int getFlags() {
		return flags;
	}

	public int getKeySize() {
		return keySize;
	}

	public int getProviderType() {
		return providerType;
	}
}
