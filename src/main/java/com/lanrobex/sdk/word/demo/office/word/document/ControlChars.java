/*
 * Constants for the characters that stand for non-text items inside document text, such as
 * sections, fields, pictures, shapes, notes, bookmarks and tabs, most of them in the private-use
 * range U+E000 to U+E00A, often paired with a one-character String, plus two range checks over
 * those code points.
 */
package com.lanrobex.sdk.word.demo.office.word.document;

public class ControlChars {
	public static final char PRIVATE_USE_FIRST = '\uE00A';
	public static final String PRIVATE_USE_FIRST_STR = "\uE00A";
	public static final String FIELD_BEGIN_STR = "\uE001";
	public static final char FIELD_BEGIN = '\uE001';
	public static final char EM_DASH = '\u2014';
	public static final char FIELD_SEPARATOR = '\uE003';
	public static final char FIELD_END = '\uE007';
	public static final String FIELD_END_STR = "\uE007";
	public static final String FIELD_SEPARATOR_STR = "\uE003";
	public static final char EN_DASH = '\u2013';
	public static final char PICTURE_MARK = '\uE004';
	public static final char SHAPE_MARK = '\uE006';
	public static final String SHAPE_MARK_STR = "\uE006";
	public static final String PICTURE_MARK_STR = "\uE004";
	public static final CharSequence ASTERISK = "*";
	public static final String NOTE_MARK_STR = "\uE005";
	public static final char NOTE_MARK = '\uE005';
	public static final char NON_BREAKING_HYPHEN = '\u2011';
	public static final String NON_BREAKING_HYPHEN_STR = "\u2011";
	public static final char TAB_MARK = '\uE009';
	public static final String TAB_MARK_STR = "\uE009";
	public static final char BOOKMARK_MARK = '\uE008';
	public static final String BOOKMARK_MARK_STR = "\uE008";
	public static final String SECTION_MARK_STR = "\uE000";
	public static final char SECTION_MARK = '\uE000';
	public static final char LINE_BREAK = '\n';
	public static final String LINE_BREAK_STR = "\n";
	public static final char SOFT_HYPHEN = '\u00ad';
	public static final String SOFT_HYPHEN_STR = "\u00ad";
	public static final char TAB = '\t';
	public static final String TAB_STR = "\t";
	public static final String AUTO_NUMBER_MARK_STR = "\uE002";
	public static final char AUTO_NUMBER_MARK = '\uE002';

	/**
	 * True for the whole private-use block U+E000 to U+F8FF, so it covers every mark constant here
	 * from SECTION_MARK up to PRIVATE_USE_FIRST.
	 */
	public static final boolean isPrivateUse(char ch) {
		return ch >= '\uE000' && ch <= '\uf8ff';
	}

	/**
	 * Same upper bound but starting at U+E003, so SECTION_MARK, FIELD_BEGIN and AUTO_NUMBER_MARK
	 * (U+E000 to U+E002) are private use yet not special marks, while FIELD_SEPARATOR and every
	 * later mark is.
	 */
	public static final boolean isSpecialMark(char ch) {
		return ch >= '\uE003' && ch <= '\uf8ff';
	}
}
