/*
 * Holds the RC4 permutation plus both keystream indices, kept as signed bytes.
 */
package com.lanrobex.sdk.word.demo.office.crypt2;

public class Rc4State {
	public byte state[] = new byte[256];
	public byte x, y;
}
