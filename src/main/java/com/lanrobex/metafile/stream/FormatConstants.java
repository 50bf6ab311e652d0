/*
 * Constants shared by the stream readers; UTF16_CHARSET is the charset BinaryReader.readString
 * uses for every string it decodes.
 */
package com.lanrobex.metafile.stream;

public interface FormatConstants {
	
	public static final String ASCII_CHARSET = "US-ASCII";
	
	public static final String UTF16_CHARSET = "UTF-16LE";
  
	public static final int HEADER_SIZE = 6;

	public static final String WARN_TAG = "MFWARN";
	
	public static final boolean DEBUG = false;
	
	public static final boolean LITTLE_ENDIAN_FLAG = false;

	public static final int SHORT_SIZE = 8;

	public static final boolean PROFILE = false;


}
