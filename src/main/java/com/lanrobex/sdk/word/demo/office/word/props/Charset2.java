package com.lanrobex.sdk.word.demo.office.word.props;

/**
 * Character set.
 */
public class Charset2 {

	/**
	 * ANSI.
	 */
	public static final int ANSI = 0;

	/**
	 * Default.
	 */
	public static final int DEFAULT = 1;

	/**
	 * Symbol.
	 */
	public static final int SYMBOL = 2;

	/**
	 * Mac.
	 */
	public static final int MAC = 77;

	/**
	 * Shift JIS.
	 */
	public static final int SHIFTJIS = 128;

	/**
	 * Hangul.
	 */
	public static final int HANGUL = 129;

	/**
	 * Johab.
	 */
	public static final int JOHAB = 130;

	/**
	 * GB 2312.
	 */
	public static final int GB2312 = 134;

	/**
	 * Chinese Big 5.
	 */
	public static final int CHINESEBIG5 = 136;

	/**
	 * OEM.
	 */
	public static final int OEM = 255;

	/**
	 * Greek.
	 */
	public static final int GREEK = 161;

	/**
	 * Turkish.
	 */
	public static final int TURKISH = 162;

	/**
	 * Vietnamese.
	 */
	public static final int VIETNAMESE = 163;

	/**
	 * Hebrew.
	 */
	public static final int HEBREW = 177;

	/**
	 * Arabic.
	 */
	public static final int ARABIC = 178;

	/**
	 * Baltic.
	 */
	public static final int BALTIC = 186;

	/**
	 * Russian.
	 */
	public static final int RUSSIAN = 204;

	/**
	 * Thai.
	 */
	public static final int THAI = 222;

	/**
	 * Eastern Europe.
	 */
	public static final int EASTEUROPE = 238;
}
