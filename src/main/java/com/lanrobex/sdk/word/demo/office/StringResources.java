package com.lanrobex.sdk.word.demo.office;

/**
 * Built-in strings by index: 0 and 1 are the visible forms of two hidden marker characters.
 */
public class StringResources {
	private static final String[] STRINGS = { "\u2192", "\u00b7" };

	public static String getString(int index) {
		return STRINGS[index];
	}
}
