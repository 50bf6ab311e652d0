/*
 * Holds a fixed block of 22 ints addressed by position, filled either by setDefaults or by
 * readFrom from a stream. The INDEX_n constants name positions 0 to 21. getSize gives the
 * serialized length, 2 + 22 * 4 = 90 bytes, which includes the 16-bit count prefix that readFrom
 * expects.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import java.io.IOException;
import java.io.Serializable;

public class IntArrayHeader implements Serializable {
	private static final long serialVersionUID = -2863234902893094133L;
	public final static int INDEX_7 = 7;
	public final static int INDEX_8 = 8;
	public final static int INDEX_11 = 11;
	public final static int INDEX_14 = 14;
	public final static int INDEX_17 = 17;
	public final static int INDEX_4 = 4;
	public final static int INDEX_5 = 5;
	public final static int INDEX_10 = 10;
	public final static int INDEX_13 = 13;
	public final static int INDEX_19 = 19;
	public final static int INDEX_16 = 16;
	public final static int INDEX_20 = 20;
	public final static int INDEX_21 = 21;
	public final static int INDEX_12 = 12;
	public final static int INDEX_1 = 1;
	public final static int INDEX_2 = 2;
	public final static int INDEX_3 = 3;
	public final static int INDEX_6 = 6;
	public final static int INDEX_9 = 9;
	public final static int INDEX_15 = 15;
	public final static int INDEX_18 = 18;
	public final static int INDEX_0 = 0;

	public int getValue(int i) {
		return values[i];
	}

	/**
	 * Only positions 1, 2, 11, 14 and 17 are written. All other positions keep whatever they held,
	 * which is zero on a fresh instance.
	 */
	public void setDefaults() {
		values[1] = 80403;
		values[2] = 80403;
		values[11] = 0xFFFFF;
		values[14] = 0xFFFFF;
		values[17] = 0xFFFFF;
	}

	/**
	 * The 16-bit count must be exactly 22; otherwise AssertionError is thrown before any value is
	 * read.
	 */
	public void readFrom(OleStream stream) throws IOException {
		short count = stream.getShort();
		if (count != 22)
			throw new AssertionError();
		for (int i = 0; i < 22; ++i) {
			values[i] = stream.getInt();
		}
	}

	public void setValue(int i, int val) {
		values[i] = val;
	}

	int getSize() {
		return 2 + values.length * 4;
	}

	int[] values = new int[22];

}
