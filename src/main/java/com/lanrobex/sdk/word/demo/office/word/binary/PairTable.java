/*
 * Stores int pairs interleaved in one array, so pair i occupies values[2i] and values[2i+1], and
 * exposes each half through getFirst/getSecond and setFirst/setSecond. The table is either sized
 * empty from a Word version and optionally seeded by setDefaults, or read from a stream as a
 * 16-bit pair count followed by two ints per pair. getSize reports the matching serialized length,
 * and reset zeroes every slot without changing the size.
 */
package com.lanrobex.sdk.word.demo.office.word.binary;

import com.lanrobex.sdk.word.demo.office.word.binary.FileInformationBlock.Version;
import com.lanrobex.sdk.word.demo.office.word.styles.CorruptDocumentException;
import com.lanrobex.sdk.word.demo.office.word.styles.OleStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

public class PairTable implements Serializable {
	/**
	 * Each INDEX_n constant is a pair number passed as i to the accessors. It must be below
	 * values.length / 2 for the table in use, so pairs 93 and 94 exist only in tables larger than
	 * the ordinal-1 size.
	 */
	public final static int INDEX_34 = 34;
	public final static int INDEX_35 = 35;
	public final static int INDEX_36 = 36;
	public final static int INDEX_37 = 37;
	public final static int INDEX_38 = 38;
	public final static int INDEX_39 = 39;
	public final static int INDEX_40 = 40;
	public final static int INDEX_33 = 33;
	public final static int INDEX_31 = 31;
	public final static int INDEX_32 = 32;
	public final static int INDEX_0 = 0;
	public final static int INDEX_3 = 3;
	public final static int INDEX_1 = 1;
	public final static int INDEX_2 = 2;
	public final static int INDEX_9 = 9;
	public final static int INDEX_8 = 8;
	public final static int INDEX_15 = 15;
	public final static int INDEX_14 = 14;
	public final static int INDEX_17 = 17;
	public final static int INDEX_16 = 16;
	public final static int INDEX_11 = 11;
	public final static int INDEX_12 = 12;
	public final static int INDEX_13 = 13;
	public final static int INDEX_10 = 10;
	public final static int INDEX_19 = 19;
	public final static int INDEX_18 = 18;
	public final static int INDEX_44 = 44;
	public final static int INDEX_45 = 45;
	public final static int INDEX_46 = 46;
	public final static int INDEX_47 = 47;
	public final static int INDEX_48 = 48;
	public final static int INDEX_41 = 41;
	public final static int INDEX_42 = 42;
	public final static int INDEX_43 = 43;
	public final static int INDEX_21 = 21;
	public final static int INDEX_20 = 20;
	public final static int INDEX_22 = 22;
	public final static int INDEX_23 = 23;
	public final static int INDEX_7 = 7;
	public final static int INDEX_4 = 4;
	public final static int INDEX_5 = 5;
	public final static int INDEX_6 = 6;
	public final static int INDEX_74 = 74;
	public final static int INDEX_75 = 75;
	public final static int INDEX_76 = 76;
	public final static int INDEX_77 = 77;
	public final static int INDEX_78 = 78;
	public final static int INDEX_71 = 71;
	public final static int INDEX_72 = 72;
	public final static int INDEX_73 = 73;
	public final static int INDEX_85 = 85;
	public final static int INDEX_24 = 24;
	public final static int INDEX_25 = 25;
	public final static int INDEX_53 = 53;
	public final static int INDEX_52 = 52;
	public final static int INDEX_79 = 79;
	public final static int INDEX_28 = 28;
	public final static int INDEX_29 = 29;
	public final static int INDEX_30 = 30;
	public final static int INDEX_84 = 84;
	public final static int INDEX_81 = 81;
	public final static int INDEX_82 = 82;
	public final static int INDEX_83 = 83;
	public final static int INDEX_60 = 60;
	public final static int INDEX_61 = 61;
	public final static int INDEX_59 = 59;
	public final static int INDEX_57 = 57;
	public final static int INDEX_58 = 58;
	public final static int INDEX_62 = 62;
	public final static int INDEX_69 = 69;
	public final static int INDEX_70 = 70;
	public final static int INDEX_68 = 68;
	public final static int INDEX_66 = 66;
	public final static int INDEX_64 = 64;
	public final static int INDEX_65 = 65;
	public final static int INDEX_63 = 63;
	public final static int INDEX_50 = 50;
	public final static int INDEX_51 = 51;
	public final static int INDEX_49 = 49;
	public final static int INDEX_88 = 88;
	public final static int INDEX_94 = 94;
	public final static int INDEX_91 = 91;
	public final static int INDEX_92 = 92;
	public final static int INDEX_93 = 93;
	public final static int INDEX_87 = 87;
	public final static int INDEX_89 = 89;
	public final static int INDEX_90 = 90;
	public final static int INDEX_86 = 86;
	public final static int INDEX_26 = 26;
	public final static int INDEX_27 = 27;
	public final static int INDEX_80 = 80;
	public final static int INDEX_54 = 54;
	public final static int INDEX_55 = 55;
	public final static int INDEX_56 = 56;
	public final static int INDEX_67 = 67;

	private static final long serialVersionUID = -3306474548861570628L;

	/**
	 * Holds the interleaved pairs; whenever it is set, its length is twice the pair count.
	 */
	private int[] values;

	/**
	 * The ordinal selects the array length: 1 gives 186 ints (93 pairs), 2 gives 216, 3 gives 272,
	 * 4 gives 328 and 5 gives 366 (183 pairs). Any other ordinal, including 0, leaves values null,
	 * so every later accessor call, reset or getSize throws NullPointerException.
	 */
	public PairTable(Version version) {
		// the table size depends on the Word version
		switch (version.ordinal()) {
		case 1:
			values = new int[186];
			break;
		case 2:
			values = new int[216];
			break;
		case 3:
			values = new int[272];
			break;
		case 4:
			values = new int[328];
			break;
		case 5:
			values = new int[366];
			break;
		default:
			break;
		}
	}

	/**
	 * The count is a signed 16-bit value. A negative count is rejected as corrupt, and zero yields
	 * an empty table. For nPairs = 3, the loop reads 24 bytes into six ints, alternating first and
	 * second halves.
	 */
	public PairTable(OleStream stream) throws IOException {
		short nPairs = stream.getShort();
		if (nPairs < 0)
			throw new CorruptDocumentException();
		values = new int[nPairs * 2];
		for (int k = 0; k < nPairs; ++k) {
			int opSpra = stream.getInt();
			int val = stream.getInt();
			values[k * 2] = opSpra;
			values[1 + k * 2] = val;
		}
	}

	public void reset() {
		Arrays.fill(values, 0);
	}

	/**
	 * The first half of pair i sits at index 2i. The only range check is the array's own, so a
	 * pair past the end throws ArrayIndexOutOfBoundsException.
	 */
	public int getFirst(int i) {
		return values[i * 2];
	}

	public int getSecond(int i) {
		return values[1 + i * 2];
	}

	/**
	 * Seeds only pair 87 (slots 174 and 175). Every version-sized table holds this pair, since the
	 * smallest has 186 slots. All other pairs are left unchanged.
	 */
	public void setDefaults() {
		values[87 * 2] = -503197440;
		values[(87 * 2) + 1] = 30083014;
	}

	public void setFirst(int i, int val) {
		values[i * 2] = val;
	}

	public void setSecond(int i, int val) {
		values[1 + i * 2] = val;
	}

	/**
	 * Counts two bytes for the count plus 4 per int, so a 3-pair table reports 2 + 6 * 4 = 26
	 * bytes, the same amount the stream constructor consumes.
	 */
	public int getSize() {
		return 2 + values.length * 4;
	}

}
