package com.lanrobex.sdk.word.demo.d;

/**
 * The Base64 alphabet (RFC 4648) and its padding character.
 */
public class Base642 {
	public static final String ENCODE_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static final char PAD = '=';
}
