/*
 * Derives a symmetric key from a password in four steps. It takes a salted hash, runs 50000
 * chained hash rounds that each include the round index, takes a final hash with a zero block
 * index, and then expands and truncates the result to the requested byte length. The caller
 * supplies the MessageDigest and the code drives it through update/digest pairs, so the digest
 * must start in its reset state.
 */
package com.lanrobex.sdk.word.demo.office.crypt;

import com.lanrobex.sdk.word.demo.office.error.EncodingException;
import com.lanrobex.sdk.word.demo.office.util.ByteUtil;
import com.lanrobex.sdk.word.demo.office.util.ProgressObserver;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

class PasswordKeyDeriver {
	
	// Hashes the value padded and XOR-ed with 0x36; when more key bytes are needed,
	// the hash of the value XOR-ed with 0x5c is appended.
	private static byte[] hmacBlock(byte[] h, MessageDigest alg,int digestSize, int blockSize) {
		// Only the first 64 bytes of h are used; when h is shorter, the rest is filled with the
		// pad byte itself, as if h were zero-extended.
		byte[] toHash = new byte[64];
		for(int i=0;i<toHash.length;i++) {
			if (i < h.length) {
				toHash[i] = (byte) (h[i] ^ 0x36);
			} else {
				toHash[i] = 0x36;
			}
		}
		
		
		byte[] after0 = alg.digest(toHash);
		
		// Example: with digestSize 20 and a 32-byte key, both hashes are returned (40 bytes) and
		// later trimmed to 32; with a 16-byte key only the first hash is returned and later
		// trimmed to 16.
		if (digestSize <= blockSize) {
			for(int i=0;i<toHash.length;i++) {
				if (i < h.length) {
					toHash[i] = (byte) (h[i] ^ 0x5c);
				} else {
					toHash[i] = 0x5c;
				}
			}
			
			byte[] after1 = alg.digest(toHash);
			
			byte[] t = new byte[after0.length+after1.length];
			
			System.arraycopy(after0, 0, t, 0, after0.length);
			System.arraycopy(after1, 0, t, after0.length, after1.length);
			
			return t;
		}
		
		return after0;
	}
	
	
	public static byte[] deriveKey(byte[] salt, MessageDigest alg, String password, ProgressObserver progress, final int digestSize, final int blockSize) {
		
		
		alg.update(salt);
		
		byte[] h,iter;
		try {
			// This first hash covers the salt followed by the password's UTF-16LE bytes, because
			// the salt was already fed in with update.
			h = alg.digest(password.getBytes("UTF-16LE"));
			
			
			
			iter = new byte[4];
			int nextProgress = 0;
			int progressCount = 0;
			// Each round hashes the 4-byte round index followed by the previous hash.
			for(int i=0;i<50000;i++) {
				ByteUtil.writeInt(iter, i);
				alg.update(iter);
				h = alg.digest(h);
				
				
				// This fires at rounds 50, 100 and so on up to 49950, so the observer sees counts
				// 1 through 999.
				if (nextProgress==50 && progress!=null) {
					nextProgress = 0;
					progressCount++;
					progress.notifyProgress(progressCount);
				}
				nextProgress++;
			}
		} catch (UnsupportedEncodingException e) {
			throw new EncodingException();
		}
		
		
		alg.update(h);
		
		
		// The final hash covers the last round's hash followed by a 4-byte zero block index
		// written into the reused buffer.
		ByteUtil.writeInt(iter, 0);
		h = alg.digest(iter);
		byte[] key = hmacBlock(h,alg,digestSize,blockSize);
		
		// blockSize is the key length in bytes, and any bytes beyond it are dropped.
		byte[] finalKey = new byte[blockSize];
		System.arraycopy(key, 0, finalKey, 0, finalKey.length);
		return finalKey;
	}
	
	
	
}
