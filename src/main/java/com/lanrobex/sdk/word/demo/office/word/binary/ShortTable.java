/*
 * Holds 14 shorts addressed by position, set either by setDefaults or by readFrom. readFrom
 * requires a 16-bit count of exactly 14 and otherwise throws AssertionError. getSize gives 2 + 14
 * * 2 = 30 bytes, which is the count prefix plus the values.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import java.io.IOException;
import java.io.Serializable;

public class ShortTable implements Serializable {

	private static final long serialVersionUID = -7154564168574361508L;
	public final static int INDEX_1 = 1;
	public final static int INDEX_2 = 2;
	public final static int INDEX_3 = 3;
	public final static int INDEX_0 = 0;
	public final static int INDEX_13 = 13;

	static final int START = 32;
	short[] values = new short[14];

	public short getShort(int i) {
		return values[i];
	}

	/**
	 * Only positions 0 to 3 and 13 are written; the rest keep their current values.
	 */
	public void setDefaults() {
		values[0] = 27234;
		values[1] = 27234;
		values[2] = 20593;
		values[3] = 20593;
		values[13] = 1033;
	}

	public void readFrom(OleStream stream) throws IOException {
		short count = stream.getShort();
		if (count != 14)
			throw new AssertionError();
		for (int i = 0; i < 14; ++i) {
			values[i] = stream.getShort();
		}
	}

	int getSize() {
		return 2 + values.length * 2;
	}
}
