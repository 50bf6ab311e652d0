/*
 * Re-decodes text whose characters each hold one raw byte, using a charset picked from the default
 * locale's language. detectCharsetName maps the locale's three-letter ISO language code to a
 * charset name through a fixed table and falls back to the platform default charset's display
 * name.
 */
package com.lanrobex.sdk.word.demo.office.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Locale;

public class CharsetUtil {
	public static String decode(String input) {
		int len = input.length();
		ByteBuffer inputBytes = ByteBuffer.allocate(len);
		for (int i = 0; i < len; ++i)
			inputBytes.put(i, (byte) input.charAt(i));
		String charsetName = detectCharsetName();
		CharBuffer decoded = Charset.forName(charsetName).decode(inputBytes);
		return decoded.toString();
	}

	public static String detectCharsetName() {
		String charsetName;
		String displayName = Charset.defaultCharset().displayName(
				Locale.getDefault());
		String currentLangCode = Locale.getDefault().getISO3Language();
		// The table is rebuilt on every call.
		Hashtable<String, String> encodingList = new Hashtable<String, String>();

		encodingList.put("afr", "WINDOWS-1252");
		encodingList.put("aln", "WINDOWS-1252");
		encodingList.put("apc", "ISO-8859-6");
		encodingList.put("apd", "ISO-8859-6");
		encodingList.put("arb", "ISO-8859-6");
		encodingList.put("arq", "ISO-8859-6");
		encodingList.put("abv", "ISO-8859-6");
		encodingList.put("acm", "ISO-8859-6");
		encodingList.put("acq", "ISO-8859-6");
		encodingList.put("eus", "ISO-8859-1");
		encodingList.put("bqn", "WINDOWS-1251");
		encodingList.put("bul", "WINDOWS-1251");
		encodingList.put("bel", "WINDOWS-1251");
		encodingList.put("mkd", "WINDOWS-1251");
		encodingList.put("csc", "WINDOWS-1252");
		encodingList.put("hrv", "WINDOWS-1250");
		encodingList.put("ces", "ISO-8859-2");
		encodingList.put("cse", "ISO-8859-2");
		encodingList.put("dan", "WINDOWS-1252");
		encodingList.put("nld", "WINDOWS-1252");
		encodingList.put("eng", "WINDOWS-1252");
		encodingList.put("epo", "ISO-8859-3");
		encodingList.put("ekk", "ISO-8859-15");
		encodingList.put("fao", "WINDOWS-1252");
		encodingList.put("fin", "WINDOWS-1252");
		encodingList.put("fra", "WINDOWS-1252");
		encodingList.put("glg", "WINDOWS-1252");
		encodingList.put("deu", "WINDOWS-1252");
		encodingList.put("gsv", "WINDOWS-1252");
		encodingList.put("gsg", "WINDOWS-1252");
		encodingList.put("ell", "ISO-8859-7");
		encodingList.put("gss", "ISO-8859-7");
		encodingList.put("cpg", "ISO-8859-7");
		encodingList.put("heb", "ISO-8859-8");
		encodingList.put("hun", "ISO-8859-2");
		encodingList.put("hsh", "ISO-8859-2");
		encodingList.put("icl", "WINDOWS-1252");
		encodingList.put("isg", "WINDOWS-1252");
		encodingList.put("ita", "WINDOWS-1252");
		encodingList.put("ise", "WINDOWS-1252");
		encodingList.put("jpn", "SHIFT_JIS");
		encodingList.put("jsl", "SHIFT_JIS");
		encodingList.put("kor", "EUC-KR");
		encodingList.put("lap", "ISO-8859-10");
		encodingList.put("lav", "WINDOWS-1257");
		encodingList.put("lit", "WINDOWS-1257");
		encodingList.put("mlt", "ISO-8859-3");
		encodingList.put("nor", "WINDOWS-1252");
		encodingList.put("por", "WINDOWS-1252");
		encodingList.put("ghc", "WINDOWS-1252");
		encodingList.put("ron", "ISO-8859-2");
		encodingList.put("rms", "ISO-8859-2");
		encodingList.put("pol", "ISO-8859-2");
		encodingList.put("pso", "ISO-8859-2");
		encodingList.put("rsl", "KOI8-R");
		encodingList.put("rus", "WINDOWS-1251");
		encodingList.put("srp", "WINDOWS-1251");
		encodingList.put("rsb", "WINDOWS-1250");
		encodingList.put("tur", "WINDOWS-1254");
		encodingList.put("ukr", "ISO-8859-5");
		encodingList.put("zho", "GBK");

		// getISO3Language gives codes such as "jpn", which maps to SHIFT_JIS here; a language
		// missing from the table gets null.
		String encoding = encodingList.get(currentLangCode);

		// A table entry is used only if the runtime supports that charset; otherwise the default
		// charset's display name for the current locale is returned.
		if (encoding != null && Charset.isSupported(encoding))
			charsetName = encoding;
		else
			charsetName = displayName;

		return charsetName;
	}
}
