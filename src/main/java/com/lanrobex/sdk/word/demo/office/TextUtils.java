package com.lanrobex.sdk.word.demo.office;

/**
 * Text of list levels whose number format takes no counter (format 23).
 */
public class TextUtils {

	/**
	 * Fills the level text from the reference value: each placeholder %1..%9 becomes the
	 * reference, or nothing when it is null.
	 */
	public static String format(String levelText, String reference) {
		String value = reference == null ? "" : reference;
		String text = levelText;
		for (int i = 1; i <= 9; i++) {
			text = text.replace("%" + i, value);
		}
		return text;
	}
}
