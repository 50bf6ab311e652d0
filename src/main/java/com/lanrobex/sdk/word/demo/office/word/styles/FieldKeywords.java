/*
 * Maps the first word of a field instruction to a numeric field-type id through a static table
 * filled once when the class loads. parseFieldType is the only reader of the table and never
 * changes it.
 */
package com.lanrobex.sdk.word.demo.office.word.styles;

import java.util.HashMap;

public class FieldKeywords {
	/**
	 * Keys are upper-case and matched case-sensitively, so "page" finds nothing. Ids run from 3 to
	 * 95 with gaps such as 4, 9 and 11, and all fit the byte cast in parseFieldType.
	 */
	private static HashMap<String, Integer> keywordIds = new HashMap<String, Integer>();

	static {
		keywordIds.put("REF", 3);
		keywordIds.put("FTNREF", 5);
		keywordIds.put("SET", 6);
		keywordIds.put("IF", 7);
		keywordIds.put("INDEX", 8);
		keywordIds.put("STYLEREF", 10);
		keywordIds.put("SEQ", 12);
		keywordIds.put("TOC", 13);
		keywordIds.put("INFO", 14);
		keywordIds.put("TITLE", 15);
		keywordIds.put("SUBJECT", 16);
		keywordIds.put("AUTHOR", 17);
		keywordIds.put("KEYWORDS", 18);
		keywordIds.put("COMMENTS", 19);
		keywordIds.put("LASTSAVEDBY", 20);
		keywordIds.put("CREATEDATE", 21);
		keywordIds.put("SAVEDATE", 22);
		keywordIds.put("PRINTDATE", 23);
		keywordIds.put("REVNUM", 24);
		keywordIds.put("EDITTIME", 25);
		keywordIds.put("NUMPAGES", 26);
		keywordIds.put("NUMWORDS", 27);
		keywordIds.put("NUMCHARS", 28);
		keywordIds.put("FILENAME", 29);
		keywordIds.put("TEMPLATE", 30);
		keywordIds.put("DATE", 31);
		keywordIds.put("TIME", 32);
		keywordIds.put("PAGE", 33);
		// This key only matches when whitespace follows it: "= 2+3" gives 34, but "=2+3" is read
		// as one token and gives 1.
		keywordIds.put("=", 34);
		keywordIds.put("QUOTE", 35);
		keywordIds.put("INCLUDE", 36);
		keywordIds.put("PAGEREF", 37);
		keywordIds.put("ASK", 38);
		keywordIds.put("FILLIN", 39);
		keywordIds.put("DATA", 40);
		keywordIds.put("NEXT", 41);
		keywordIds.put("NEXTIF", 42);
		keywordIds.put("SKIPIF", 43);
		keywordIds.put("MERGEREC", 44);
		keywordIds.put("DDE", 45);
		keywordIds.put("DDEAUTO", 46);
		keywordIds.put("GLOSSARY", 47);
		keywordIds.put("PRINT", 48);
		keywordIds.put("EQ", 49);
		keywordIds.put("GOTOBUTTON", 50);
		keywordIds.put("MACROBUTTON", 51);
		keywordIds.put("AUTONUMOUT", 52);
		keywordIds.put("AUTONUMLGL", 53);
		keywordIds.put("AUTONUM", 54);
		keywordIds.put("IMPORT", 55);
		keywordIds.put("LINK", 56);
		keywordIds.put("SYMBOL", 57);
		keywordIds.put("EMBED", 58);
		keywordIds.put("MERGEFIELD", 59);
		keywordIds.put("USERNAME", 60);
		keywordIds.put("USERINITIALS", 61);
		keywordIds.put("USERADDRESS", 62);
		keywordIds.put("BARCODE", 63);
		keywordIds.put("DOCVARIABLE", 64);
		keywordIds.put("SECTION", 65);
		keywordIds.put("SECTIONPAGES", 66);
		keywordIds.put("INCLUDEPICTURE", 67);
		keywordIds.put("INCLUDETEXT", 68);
		keywordIds.put("FILESIZE", 69);
		keywordIds.put("FORMTEXT", 70);
		keywordIds.put("FORMCHECKBOX", 71);
		keywordIds.put("NOTEREF", 72);
		keywordIds.put("TOA", 73);
		keywordIds.put("MERGESEQ", 75);
		keywordIds.put("AUTOTEXT", 79);
		keywordIds.put("COMPARE", 80);
		keywordIds.put("ADDIN", 81);
		keywordIds.put("FORMDROPDOWN", 83);
		keywordIds.put("ADVANCE", 84);
		keywordIds.put("DOCPROPERTY", 85);
		keywordIds.put("CONTROL", 87);
		keywordIds.put("HYPERLINK", 88);
		keywordIds.put("AUTOTEXTLIST", 89);
		keywordIds.put("LISTNUM", 90);
		keywordIds.put("HTMLCONTROL", 91);
		keywordIds.put("BIDIOUTLINE", 92);
		keywordIds.put("ADDRESSBLOCK", 93);
		keywordIds.put("GREETINGLINE", 94);
		keywordIds.put("SHAPE", 95);
	}

	// Returns the id of the formula's first word, or 1 when it is not a known keyword.
	public static byte parseFieldType(String formula) {
		// A null formula fails with AssertionError, not NullPointerException.
		if (formula == null) {
			throw new AssertionError();
		}
		int start = 0;
		// Both branches below return once a token is found, so the loop only advances past leading
		// whitespace. An empty or all-blank formula falls through to return 1.
		while (start < formula.length()) {
			if (Character.isWhitespace(formula.charAt(start))) {
				start++;
				continue;
			}
			// end starts one past start because the character at start is already known not to be
			// whitespace. Example: for "  PAGEREF _Ref1 \h", start stops at 2 and end stops at 9
			// at the space, so the token "PAGEREF" maps to 37.
			int end = start + 1;
			while (end < formula.length()
					&& !Character.isWhitespace(formula.charAt(end))) {
				end++;
			}
			String keyWord = formula.substring(start, end);
			Integer id = keywordIds.get(keyWord);
			if (id == null) {
				return 1;
			} else {
				// Unboxes and then narrows; every table value is below 128, so the byte keeps its
				// value.
				return (byte) ((int) id);
			}
		}
		return 1;
	}
}
