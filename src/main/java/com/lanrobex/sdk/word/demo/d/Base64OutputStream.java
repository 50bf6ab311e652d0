package com.lanrobex.sdk.word.demo.d;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Build a Base64 encoder as an output stream. All content written
 * to this output stream is base64-encoded and forwarded to the
 * *out* output stream. 
 *  
 * @see java.io.OutputStream 
 */
public class Base64OutputStream extends OutputStream {
	
	private OutputStream out = null;
	
	private int buffer = 0;
	private int bufferLength = 0;
	private int lineLength = 0;
	private int wrapAt = 0;
	
	public Base64OutputStream(OutputStream out) {
		// 76 characters per line is 19 groups of four.
		this(out, 76);
	}
	
	public Base64OutputStream(OutputStream out, int wrapAt) {
		this.out = out;
		this.wrapAt = wrapAt;
	}
	
	public void write(int octet) throws IOException {
		// Packs up to three octets into the low 24 bits: the first goes to bits 23-16, the second
		// to 15-8 and the third to 7-0.
		buffer |= ((octet & 0xFF) << 16 - bufferLength * 8);
		
		bufferLength++;
		
		if (bufferLength == 3) {
			commit();
		}
	}
	
	public void close() throws IOException {
		commit();
		out.close();
	}
	
	/**
	 * This method performs the actual processing of the
	 * data in the input buffer. 
	 * 
	 * @throws IOException 
	 */
	protected void commit() throws IOException {
		if (bufferLength > 0) {
			// The line break is written only before a further group, so output never ends with a
			// break. lineLength grows by 4, so a wrapAt that is not a multiple of 4 never matches
			// and no breaks are written.
			if (wrapAt > 0 && lineLength == wrapAt) {
				out.write("\r\n".getBytes());
				lineLength = 0;
			}
			// Shifting left 8 drops the unused top byte, and >>> 26 keeps the next six bits. For
			// example, octet 0x4D gives index 0x4D >> 2 = 19.
			char c0 = Base642.ENCODE_TABLE.charAt((buffer << 8) >>> 26);
			char c1 = Base642.ENCODE_TABLE.charAt((buffer << 14) >>> 26);
			// With one octet only c0 and c1 carry data, and with two octets c3 is padding.
			char c2 = bufferLength < 2 ? 
					Base642.PAD : Base642.ENCODE_TABLE.charAt((buffer << 20) >>> 26);
			char c3 = bufferLength < 3 ? 
					Base642.PAD : Base642.ENCODE_TABLE.charAt((buffer << 26) >>> 26);
			out.write(c0);
			out.write(c1);
			out.write(c2);
			out.write(c3);
			
			lineLength += 4;
			bufferLength = 0;
			buffer = 0;
		}
	}
}
