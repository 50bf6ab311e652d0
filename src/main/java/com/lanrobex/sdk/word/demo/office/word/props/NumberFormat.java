/*
 * Defines number format codes as plain int constants, with no methods and no state. Most codes run
 * from DECIMAL at 0 up to 56 in declaration order. A second group holds 57 through 60 and is
 * listed out of numeric order, and FORMAT_UNSET stands apart at -1.
 */
package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Number format codes.
 */

public class NumberFormat {

	/**
	 * DECIMAL through FORMAT_TEXT_AG take each value from 0 to 56 exactly once, in the order
	 * declared, one name per line.
	 */
	public static final int DECIMAL = 0;
	public static final int FORMAT_TEXT_AF = 1;
	public static final int FORMAT_TEXT_R = 2;
	public static final int FORMAT_TEXT_AE = 3;
	public static final int FORMAT_TEXT_Q = 4;
	public static final int FORMAT_TEXT_U = 5;
	public static final int FORMAT_ORDINAL = 6;
	public static final int FORMAT_TEXT_V = 7;
	public static final int FORMAT_SUBJECT = 8;
	public static final int FORMAT_ALPHA_LOWER = 9;
	public static final int FORMAT_IDEOGRAPH = 10;
	public static final int FORMAT_TEXT_J = 11;
	public static final int FORMAT_TEXT_A = 12;
	public static final int FORMAT_TEXT_H = 13;
	public static final int FORMAT_DOUBLE_BYTE = 14;
	public static final int FORMAT_TEXT_L = 15;
	public static final int FORMAT_VIET = 16;
	public static final int FORMAT_TEXT_K = 17;
	public static final int FORMAT_CIRCLED = 18;
	public static final int FORMAT_RUSSIAN = 19;
	public static final int FORMAT_TEXT_B = 20;
	public static final int FORMAT_TEXT_I = 21;
	public static final int FORMAT_DECIMAL_ZERO = 22;
	public static final int FORMAT_ALPHA_UPPER = 23;
	public static final int FORMAT_DECIMAL_ENCL = 24;
	public static final int FORMAT_THAI = 25;
	public static final int FORMAT_HINDI = 26;
	public static final int FORMAT_THAI_NUM = 27;
	public static final int FORMAT_ARABIC_INDIC = 28;
	public static final int FORMAT_TEXT_C = 29;
	public static final int FORMAT_TEXT_E = 30;
	public static final int FORMAT_TEXT_F = 31;
	public static final int FORMAT_TEXT_G = 32;
	public static final int FORMAT_TEXT_Y = 33;
	public static final int FORMAT_TEXT_D = 34;
	public static final int FORMAT_TEXT_Z = 35;
	public static final int FORMAT_TEXT_AA = 36;
	public static final int FORMAT_CHINESE = 37;
	public static final int FORMAT_JAPANESE = 38;
	public static final int FORMAT_KOREAN = 39;
	public static final int FORMAT_HEBREW = 40;
	public static final int FORMAT_TEXT_N = 41;
	public static final int FORMAT_TEXT_M = 42;
	public static final int FORMAT_TEXT_P = 43;
	public static final int FORMAT_TEXT_O = 44;
	public static final int FORMAT_GANADA = 45;
	public static final int FORMAT_ARABIC_ZERO = 46;
	public static final int FORMAT_GANADA_ALT = 47;
	public static final int FORMAT_BULLET = 48;
	public static final int FORMAT_KANJI_PLAIN = 49;
	public static final int FORMAT_KANJI = 50;
	public static final int FORMAT_KANJI_DIGIT = 51;
	public static final int FORMAT_KANJI_ALT = 52;
	public static final int FORMAT_TEXT_AC = 53;
	public static final int FORMAT_TEXT_AD = 54;
	public static final int FORMAT_TEXT_AB = 55;
	public static final int FORMAT_TEXT_AG = 56;
	
	/**
	 * This group covers 57 to 60 but is not in numeric order. Find a value by reading each line
	 * rather than by counting positions.
	 */
	public static final int NONE = 60;
	public static final int FORMAT_TEXT_W = 58;
	public static final int FORMAT_TEXT_X = 59;
	public static final int FORMAT_TEXT_S = 60;
	public static final int FORMAT_TEXT_T = 57;
	/**
	 * This is the only negative code, so it cannot equal any other constant here.
	 */
	public static final int FORMAT_UNSET = -1;

}
