/*
 * Parses the EncryptionInfo stream of an OLE2 compound file and accepts only the layout the
 * decryptor can handle, then keeps the header, verifier and directory for OOXMLDecryptor in the
 * same package. The constructor reads the version, flags, header and verifier in that fixed stream
 * order. It rejects anything unexpected before the verifier is read. The InputStream constructor
 * first builds a POIFSFileSystem and then works on its root directory.
 */
package com.lanrobex.sdk.word.demo.office.crypt;

import com.lanrobex.sdk.word.demo.office.crypt2.EncryptionHeader;
import com.lanrobex.sdk.word.demo.office.crypt2.EncryptionVerifier;
import com.lanrobex.sdk.word.demo.office.error.CryptoException;
import com.lanrobex.sdk.word.demo.office.error.UnsupportedFormatException;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class EncryptionInfo {
	/**
	 * Bit 0 is masked out and the remaining bits must equal exactly 0x24, so 0x24 and 0x25 pass
	 * while 0x04 or 0x34 throw.
	 */
	protected static void checkVersionFlags(int flags) throws UnsupportedFormatException {
		if ((flags & (~0x01)) != 0x24) {
			throw new UnsupportedFormatException();
		}
	}
	
	private DirectoryNode directory;
	private EncryptionHeader encryptionHeader;

	public EncryptionInfo(DirectoryNode directory) throws IOException,
			FileNotFoundException, CryptoException, UnsupportedFormatException {
		this.directory = directory;
		DocumentInputStream ins = directory.createDocumentInputStream("EncryptionInfo");
		try {
		int vMajor = ByteUtil.readUnsignedShort(ins);
		int vMinor = ByteUtil.readUnsignedShort(ins);
		// Only major versions 3 and 4 with minor version 2 pass: 4.2 and 3.2 are accepted, while
		// 4.3 or 2.2 throw CryptoException.
		if (vMajor < 3 || 4 < vMajor || vMinor!=2) {
			throw new CryptoException();
		}
		
		checkVersionFlags(ByteUtil.readInt(ins));
		
		this.encryptionHeader = new EncryptionHeader(ins);
		
		// The header carries its own flags, and they must meet the same rule as the flags read
		// just before it.
		checkVersionFlags(this.encryptionHeader.getFlags());
		
		// check the algorithm id against the key size
		final char keyBits;
		switch(this.encryptionHeader.getAlgId()) {
		case 26126: keyBits = 128; break;
		case 26127: keyBits = 192; break;
		case 26128: keyBits = 256; break;
		default: throw new UnsupportedFormatException();
		}
		
		// Example: algId 26127 selects 192, so the header's key size must be exactly 192 or
		// parsing stops.
		if (this.encryptionHeader.getKeySize() != keyBits) {
			throw new UnsupportedFormatException();
		}
		
		// only SHA-1 is supported
		if (this.encryptionHeader.getHashAlgId()!=32772) {
			throw new UnsupportedFormatException();
		}
		
		encryptionVerifier = new EncryptionVerifier(ins, 32);
		} finally {
			// Closing in finally releases the stream on every path, including each rejection
			// above.
			ins.close();
		}
	}

	public EncryptionInfo(InputStream in) throws IOException,
			FileNotFoundException, CryptoException, UnsupportedFormatException {
		this(new POIFSFileSystem(in).getRoot());
	}
	
	EncryptionHeader getEncryptionHeader() {
		return encryptionHeader;
	}
	
	DirectoryNode getDirectory() {
		return directory;
	}
	private EncryptionVerifier encryptionVerifier;
	
	EncryptionVerifier getVerifier() {
		return encryptionVerifier;
	}
}
