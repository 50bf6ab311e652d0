package com.lanrobex.sdk.word.demo;

/**
 * Classifies code points as LEFT, RIGHT or NEUTRAL from a fixed range table. Each instance builds
 * its own copy of that table, so one instance can serve many lookups.
 */
public class TextDirectionResolver {
	
	/**
	 * Must stay 0: isMismatched tests contextdir != 0 rather than NEUTRAL, so renumbering this
	 * would make neutral characters count as mismatches.
	 */
	public static final int NEUTRAL = 0;

	/**
	 * Callers pass LEFT or RIGHT as paragraphdir, and it is compared directly against the result
	 * of findDirection.
	 */
	public static final int LEFT = 1;

	public static final int RIGHT = 2;
	
	/**
	 * Inclusive span of code points sharing one strong direction. findDirection relies on every
	 * table entry having start <= end, and on entries not overlapping and being ordered by end.
	 */
	static protected class Range {
		
		protected int start;
		
		protected int end;
		
		protected boolean rightToLeft;
		
		protected Range(int start, int end, boolean rightToLeft) {
			this.start = start;
			this.end = end;
			this.rightToLeft = rightToLeft;
		}
		
		/**
		 * Both bounds are inclusive, so an entry with start == end, such as (0x00AA, 0x00AA),
		 * holds exactly one code point.
		 */
		protected boolean contains(int codePoint) {
			if (codePoint >= this.start && codePoint <= this.end) {
				return true;
			}
			return false;
		}
	}
	
	// Code point ranges with a strong direction, sorted ascending; rightToLeft marks RTL ranges
	protected final Range ranges[] = {
			new Range(0x0030, 0x0039, false), // DIGIT NINE
			new Range(0x0041, 0x005A, false), // CAPITAL LETTER Z
			new Range(0x0061, 0x007A, false), // SMALL LETTER Z
			new Range(0x00AA, 0x00AA, false), // FEMININE ORDINAL INDICATOR
			new Range(0x00B2, 0x00B3, false), // SUPERSCRIPT THREE
			new Range(0x00B5, 0x00B5, false), // MICRO SIGN
			new Range(0x00B9, 0x00BA, false), // MASCULINE ORDINAL INDICATOR
			new Range(0x00C0, 0x00D6, false), // CAPITAL LETTER
			new Range(0x00D8, 0x00F6, false), // LETTER O WITH STROKE
			new Range(0x00F8, 0x02B8, false), // MODIFIER LETTER SMALL Y
			new Range(0x02BB, 0x02C1, false), // MODIFIER LETTER REVERSED GLOTTAL STOP
			new Range(0x02D0, 0x02D1, false), // MODIFIER LETTER HALF TRIANGULAR COLON
			new Range(0x02E0, 0x02E4, false), // MODIFIER LETTER SMALL GAMMA
			new Range(0x02EE, 0x02EE, false), // MODIFIER LETTER DOUBLE APOSTROPHE
			new Range(0x0370, 0x0373, false), // GREEK CAPITAL LETTER HETA
			new Range(0x0376, 0x037D, false),
			new Range(0x0386, 0x0386, false), // GREEK CAPITAL LETTER ALPHA WITH TONOS
			new Range(0x0388, 0x03F5, false),
			new Range(0x03F7, 0x0482, false), // CYRILLIC CAPITAL LETTER SHORT I
			new Range(0x048A, 0x0589, false),
			new Range(0x05BE, 0x05BE, true), // HEBREW PUNCTUATION MAQAF
			new Range(0x05C0, 0x05C0, true), // HEBREW PUNCTUATION PASEQ
			new Range(0x05C3, 0x05C3, true), // HEBREW PUNCTUATION SOF PASUQ
			new Range(0x05C6, 0x05C6, true),
			new Range(0x05D0, 0x0603, true), // HEBREW LETTER ALEF
			new Range(0x0608, 0x0608, true),
			new Range(0x060B, 0x060B, true),
			new Range(0x060D, 0x060D, true),
			new Range(0x061B, 0x064A, true), // ARABIC SEMICOLON
			new Range(0x0660, 0x0669, true), // ARABIC-INDIC DIGIT ZERO
			new Range(0x066B, 0x066F, true),
			new Range(0x0671, 0x06D5, true), // ARABIC LETTER ALEF WASLA
			new Range(0x06DD, 0x06DD, true), // ARABIC END OF AYAH
			new Range(0x06E5, 0x06E6, true), // ARABIC SMALL WAW
			new Range(0x06EE, 0x06EF, true), // ARABIC LETTER DAL WITH INVERTED V
			new Range(0x06F0, 0x06F9, false), // EXTENDED ARABIC-INDIC DIGIT ZERO
			new Range(0x06FA, 0x070D, true),
			new Range(0x0710, 0x0710, true),
			new Range(0x0712, 0x072F, true),
			new Range(0x074D, 0x07A5, true), // SYRIAC LETTER SOGDIAN ZHAIN
			new Range(0x07B1, 0x07EA, true),
			new Range(0x07F4, 0x07F5, true), // NKO HIGH TONE APOSTROPHE
			new Range(0x07FA, 0x0815, true),
			new Range(0x081A, 0x081A, true),
			new Range(0x0824, 0x0824, true),
			new Range(0x0828, 0x0828, true),
			new Range(0x0830, 0x083E, true),
			new Range(0x0903, 0x0939, false),
			new Range(0x093D, 0x0940, false),
			new Range(0x0949, 0x094C, false), // DEVANAGARI VOWEL SIGN CANDRA O
			new Range(0x094E, 0x0950, false), // DEVANAGARI VOWEL SIGN PRISHTHAMATRA E
			new Range(0x0958, 0x0961, false), // DEVANAGARI LETTER QA
			new Range(0x0964, 0x097F, false),
			new Range(0x0982, 0x09B9, false),
			new Range(0x09BD, 0x09C0, false), // BENGALI SIGN AVAGRAHA
			new Range(0x09C7, 0x09CC, false),
			new Range(0x09CE, 0x09E1, false),
			new Range(0x09E6, 0x09F1, false), // BENGALI DIGIT ZERO
			new Range(0x09F4, 0x09FA, false),
			new Range(0x0A03, 0x0A39, false),
			new Range(0x0A3E, 0x0A40, false), // GURMUKHI VOWEL SIGN AA
			new Range(0x0A59, 0x0A6F, false),
			new Range(0x0A72, 0x0A74, false), // GURMUKHI IRI
			new Range(0x0A83, 0x0AB9, false),
			new Range(0x0ABD, 0x0AC0, false), // GUJARATI SIGN AVAGRAHA
			new Range(0x0AC9, 0x0ACC, false),
			new Range(0x0AD0, 0x0AE1, false),
			new Range(0x0AE6, 0x0AEF, false),
			new Range(0x0B02, 0x0B39, false),
			new Range(0x0B3D, 0x0B3E, false),
			new Range(0x0B40, 0x0B40, false), // ORIYA VOWEL SIGN II
			new Range(0x0B47, 0x0B4C, false),
			new Range(0x0B57, 0x0B61, false),
			new Range(0x0B66, 0x0B71, false), // ORIYA DIGIT ZERO
			new Range(0x0B83, 0x0BBF, false),
			new Range(0x0BC1, 0x0BCC, false),
			new Range(0x0BD0, 0x0BF2, false),
			new Range(0x0C01, 0x0C3D, false),
			new Range(0x0C41, 0x0C44, false), // TELUGU VOWEL SIGN U
			new Range(0x0C58, 0x0C61, false),
			new Range(0x0C66, 0x0C6F, false), // TELUGU DIGIT ZERO
			new Range(0x0C7F, 0x0CB9, false),
			new Range(0x0CBD, 0x0CCB, false),
			new Range(0x0CD5, 0x0CE1, false),
			new Range(0x0CE6, 0x0CEF, false), // KANNADA DIGIT ZERO
			new Range(0x0D02, 0x0D40, false),
			new Range(0x0D46, 0x0D4C, false),
			new Range(0x0D57, 0x0D61, false),
			new Range(0x0D66, 0x0DC6, false),
			new Range(0x0DCF, 0x0DD1, false),
			new Range(0x0DD8, 0x0E30, false),
			new Range(0x0E32, 0x0E33, false),
			new Range(0x0E40, 0x0E46, false),
			new Range(0x0E4F, 0x0EB0, false),
			new Range(0x0EB2, 0x0EB3, false),
			new Range(0x0EBD, 0x0EC6, false),
			new Range(0x0ED0, 0x0F17, false),
			new Range(0x0F1A, 0x0F34, false),
			new Range(0x0F36, 0x0F36, false),
			new Range(0x0F38, 0x0F38, false),
			new Range(0x0F3E, 0x0F6C, false),
			new Range(0x0F7F, 0x0F7F, false),
			new Range(0x0F85, 0x0F85, false),
			new Range(0x0F88, 0x0F8B, false),
			new Range(0x0FBE, 0x0FC5, false),
			new Range(0x0FC7, 0x102C, false),
			new Range(0x1031, 0x1031, false),
			new Range(0x1038, 0x1038, false),
			new Range(0x103B, 0x103C, false),
			new Range(0x103F, 0x1057, false),
			new Range(0x105A, 0x105D, false),
			new Range(0x1061, 0x1070, false),
			new Range(0x1075, 0x1081, false),
			new Range(0x1083, 0x1084, false),
			new Range(0x1087, 0x108C, false),
			new Range(0x108E, 0x109C, false),
			new Range(0x109E, 0x135A, false),
			new Range(0x1360, 0x138F, false),
			new Range(0x13A0, 0x13F4, false),
			new Range(0x1401, 0x167F, false),
			new Range(0x1681, 0x169A, false),
			new Range(0x16A0, 0x1711, false),
			new Range(0x1720, 0x1731, false),
			new Range(0x1735, 0x1751, false),
			new Range(0x1760, 0x1770, false),
			new Range(0x1780, 0x17B6, false),
			new Range(0x17BE, 0x17C5, false),
			new Range(0x17C7, 0x17C8, false),
			new Range(0x17D4, 0x17DA, false),
			new Range(0x17DC, 0x17DC, false),
			new Range(0x17E0, 0x17E9, false),
			new Range(0x1810, 0x18A8, false),
			new Range(0x18AA, 0x191C, false),
			new Range(0x1923, 0x1926, false),
			new Range(0x1929, 0x1931, false),
			new Range(0x1933, 0x1938, false),
			new Range(0x1946, 0x19DA, false),
			new Range(0x1A00, 0x1A16, false),
			new Range(0x1A19, 0x1A55, false),
			new Range(0x1A57, 0x1A57, false),
			new Range(0x1A61, 0x1A61, false),
			new Range(0x1A63, 0x1A64, false),
			new Range(0x1A6D, 0x1A72, false),
			new Range(0x1A80, 0x1AAD, false),
			new Range(0x1B04, 0x1B33, false),
			new Range(0x1B35, 0x1B35, false),
			new Range(0x1B3B, 0x1B3B, false),
			new Range(0x1B3D, 0x1B41, false),
			new Range(0x1B43, 0x1B6A, false),
			new Range(0x1B74, 0x1B7C, false),
			new Range(0x1B82, 0x1BA1, false),
			new Range(0x1BA6, 0x1BA7, false),
			new Range(0x1BAA, 0x1C2B, false),
			new Range(0x1C34, 0x1C35, false),
			new Range(0x1C3B, 0x1C7F, false),
			new Range(0x1CD3, 0x1CD3, false),
			new Range(0x1CE1, 0x1CE1, false),
			new Range(0x1CE9, 0x1CEC, false),
			new Range(0x1CEE, 0x1DBF, false),
			new Range(0x1E00, 0x1FBC, false), // LATIN CAPITAL LETTER A WITH RING BELOW
			new Range(0x1FBE, 0x1FBE, false), // GREEK PROSGEGRAMMENI
			new Range(0x1FC2, 0x1FCC, false),
			new Range(0x1FD0, 0x1FDB, false), // GREEK SMALL LETTER IOTA WITH VRACHY
			new Range(0x1FE0, 0x1FEC, false), // GREEK SMALL LETTER UPSILON WITH VRACHY
			new Range(0x1FF2, 0x1FFC, false),
			new Range(0x200E, 0x200E, false), // LEFT-TO-RIGHT MARK
			new Range(0x200F, 0x200F, true), // RIGHT-TO-LEFT MARK
			new Range(0x202A, 0x202A, false), // LEFT-TO-RIGHT EMBEDDING
			new Range(0x202B, 0x202B, true), // RIGHT-TO-LEFT EMBEDDING
			new Range(0x202D, 0x202D, false), // LEFT-TO-RIGHT OVERRIDE
			new Range(0x202E, 0x202E, true), // RIGHT-TO-LEFT OVERRIDE
			new Range(0x2070, 0x2079, false), // SUPERSCRIPT ZERO
			new Range(0x207F, 0x2089, false), // SUPERSCRIPT LATIN SMALL LETTER N
			new Range(0x2090, 0x2094, false), // LATIN SUBSCRIPT SMALL LETTER A
			new Range(0x2102, 0x2102, false), // DOUBLE-STRUCK CAPITAL C
			new Range(0x2107, 0x2107, false), // EULER CONSTANT
			new Range(0x210A, 0x2113, false), // SCRIPT SMALL G
			new Range(0x2115, 0x2115, false), // DOUBLE-STRUCK CAPITAL N
			new Range(0x2119, 0x211D, false), // DOUBLE-STRUCK CAPITAL P
			new Range(0x2124, 0x2124, false), // DOUBLE-STRUCK CAPITAL Z
			new Range(0x2126, 0x2126, false), // OHM SIGN
			new Range(0x2128, 0x2128, false), // BLACK-LETTER CAPITAL Z
			new Range(0x212A, 0x212D, false), // KELVIN SIGN
			new Range(0x212F, 0x2139, false), // SCRIPT SMALL E
			new Range(0x213C, 0x213F, false), // DOUBLE-STRUCK SMALL PI
			new Range(0x2145, 0x2149, false), // DOUBLE-STRUCK ITALIC CAPITAL D
			new Range(0x214E, 0x214F, false),
			new Range(0x2160, 0x2188, false), // ROMAN NUMERAL ONE
			new Range(0x2336, 0x237A, false),
			new Range(0x2395, 0x2395, false),
			new Range(0x2488, 0x24E9, false),
			new Range(0x26AC, 0x26AC, false),
			new Range(0x2800, 0x28FF, false), // BRAILLE PATTERN BLANK
			new Range(0x2C00, 0x2CE4, false), // GLAGOLITIC CAPITAL LETTER AZU
			new Range(0x2CEB, 0x2CEE, false),
			new Range(0x2D00, 0x2DDE, false), // GEORGIAN SMALL LETTER AN
			new Range(0x3005, 0x3007, false), // IDEOGRAPHIC ITERATION MARK
			new Range(0x3021, 0x3029, false), // HANGZHOU NUMERAL ONE
			new Range(0x3031, 0x3035, false), // VERTICAL KANA REPEAT MARK
			new Range(0x3038, 0x303C, false), // HANGZHOU NUMERAL TEN
			new Range(0x3041, 0x3096, false), // HIRAGANA LETTER SMALL A
			new Range(0x309D, 0x309F, false), // HIRAGANA ITERATION MARK
			new Range(0x30A1, 0x30FA, false), // KATAKANA LETTER SMALL A
			new Range(0x30FC, 0x31B7, false), // KATAKANA-HIRAGANA PROLONGED SOUND MARK
			new Range(0x31F0, 0x321C, false), // KATAKANA LETTER SMALL KU
			new Range(0x3220, 0x324F, false), // PARENTHESIZED IDEOGRAPH ONE
			new Range(0x3260, 0x327B, false), // CIRCLED HANGUL KIYEOK
			new Range(0x327F, 0x32B0, false),
			new Range(0x32C0, 0x32CB, false), // IDEOGRAPHIC TELEGRAPH SYMBOL FOR JANUARY
			new Range(0x32D0, 0x3376, false),
			new Range(0x337B, 0x33DD, false), // SQUARE ERA NAME HEISEI
			new Range(0x33E0, 0x33FE, false), // IDEOGRAPHIC TELEGRAPH SYMBOL FOR DAY ONE
			new Range(0x3400, 0x4DB5, false), // <CJK Ideograph Extension A>
			new Range(0x4E00, 0xA48C, false), // <CJK Ideograph>
			new Range(0xA4D0, 0xA60C, false),
			new Range(0xA610, 0xA66E, false),
			new Range(0xA680, 0xA6EF, false),
			new Range(0xA6F2, 0xA6F7, false),
			new Range(0xA722, 0xA787, false),
			new Range(0xA789, 0xA801, false),
			new Range(0xA803, 0xA805, false),
			new Range(0xA807, 0xA80A, false),
			new Range(0xA80C, 0xA824, false),
			new Range(0xA827, 0xA827, false),
			new Range(0xA830, 0xA837, false),
			new Range(0xA840, 0xA873, false), // PHAGS-PA LETTER KA
			new Range(0xA880, 0xA8C3, false), // SAURASHTRA SIGN ANUSVARA
			new Range(0xA8CE, 0xA8D9, false),
			new Range(0xA8F2, 0xA925, false), // DEVANAGARI SIGN SPACING CANDRABINDU
			new Range(0xA92E, 0xA946, false),
			new Range(0xA952, 0xA97C, false), // REJANG CONSONANT SIGN H
			new Range(0xA983, 0xA9B2, false),
			new Range(0xA9B4, 0xA9B5, false), // JAVANESE VOWEL SIGN TARUNG
			new Range(0xA9BA, 0xA9BB, false), // JAVANESE VOWEL SIGN TALING
			new Range(0xA9BD, 0xAA28, false), // JAVANESE CONSONANT SIGN KERET
			new Range(0xAA2F, 0xAA30, false),
			new Range(0xAA33, 0xAA34, false),
			new Range(0xAA40, 0xAA42, false), // CHAM LETTER FINAL K
			new Range(0xAA44, 0xAA4B, false),
			new Range(0xAA4D, 0xAAAF, false),
			new Range(0xAAB1, 0xAAB1, false),
			new Range(0xAAB5, 0xAAB6, false),
			new Range(0xAAB9, 0xAABD, false),
			new Range(0xAAC0, 0xAAC0, false),
			new Range(0xAAC2, 0xABE4, false),
			new Range(0xABE6, 0xABE7, false),
			new Range(0xABE9, 0xABEC, false),
			new Range(0xABF0, 0xFB17, false),
			new Range(0xFB1D, 0xFB1D, true), // HEBREW LETTER YOD WITH HIRIQ
			new Range(0xFB1F, 0xFB28, true), // HEBREW LIGATURE YIDDISH YOD YOD PATAH
			new Range(0xFB2A, 0xFD3D, true), // HEBREW LETTER SHIN WITH SHIN DOT
			new Range(0xFD50, 0xFDFC, true), // ARABIC LIGATURE TEH WITH JEEM WITH MEEM INITIAL FORM
			new Range(0xFE70, 0xFEFC, true), // ARABIC FATHATAN ISOLATED FORM
			new Range(0xFF10, 0xFF19, false), // FULLWIDTH DIGIT ZERO
			new Range(0xFF21, 0xFF3A, false), // FULLWIDTH LATIN CAPITAL LETTER A
			new Range(0xFF41, 0xFF5A, false), // FULLWIDTH LATIN SMALL LETTER A
			new Range(0xFF66, 0xFFDC, false), // HALFWIDTH KATAKANA LETTER WO
			new Range(0x10000, 0x10100, false), // LINEAR B SYLLABLE B008 A
			new Range(0x10102, 0x1013F, false),
			new Range(0x101D0, 0x101FC, false),
			new Range(0x10280, 0x104A9, false),
			new Range(0x10800, 0x1091B, true), // CYPRIOT SYLLABLE A
			new Range(0x10920, 0x10A00, true), // LYDIAN LETTER A
			new Range(0x10A10, 0x10A33, true),
			new Range(0x10A40, 0x10B35, true), // KHAROSHTHI DIGIT ONE
			new Range(0x10B40, 0x10E7E, true), // INSCRIPTIONAL PARTHIAN LETTER ALEPH
			new Range(0x11082, 0x110B2, false),
			new Range(0x110B7, 0x110B8, false),
			new Range(0x110BB, 0x1D166, false),
			new Range(0x1D16A, 0x1D172, false), // MUSICAL SYMBOL FINGERED TREMOLO-1
			new Range(0x1D183, 0x1D184, false), // MUSICAL SYMBOL ARPEGGIATO UP
			new Range(0x1D18C, 0x1D1A9, false),
			new Range(0x1D1AE, 0x1D1DD, false),
			new Range(0x1D360, 0x1D6DA, false), // COUNTING ROD UNIT DIGIT ONE
			new Range(0x1D6DC, 0x1D714, false),
			new Range(0x1D716, 0x1D74E, false),
			new Range(0x1D750, 0x1D788, false),
			new Range(0x1D78A, 0x1D7C2, false),
			new Range(0x1D7C4, 0x1D7FF, false),
			new Range(0x1F100, 0x2FA1D, false),
			new Range(0xF0000, 0x10FFFD, false), // <Private Use>
	};

	// Binary search for the range holding the code point; NEUTRAL when it has no strong direction
	private int findDirection(int codePoint) 
  {
		// The search finds the lowest index whose range ends at or after codePoint; that index
		// always lies within [l, u].
		int l = 0;
		int u = ranges.length - 1;
		// With a table of a few hundred entries, l + u cannot overflow before the shift halves it.
		int m = (l + u) >> 1;

		while (l < u) {
			Range range = ranges[m];
			// A range ending at or after codePoint may be the answer, so u keeps m; otherwise
			// every range up to m ends too early, and l moves past it.
			if (range.end >= codePoint) {
				u = m;
			}
			else {
				l = m + 1;
			}
			m = (l + u) >> 1;
		}

		// After the loop l == u == m. The range found may start after codePoint, meaning codePoint
		// falls in a gap and has no strong direction. Examples: 0x0020 finds (0x0030, 0x0039),
		// which does not contain it, giving NEUTRAL; 0x0041 finds (0x0041, 0x005A), giving LEFT;
		// 0x05D0 finds (0x05D0, 0x0603), giving RIGHT.
		if (l >= u) {
			if (ranges[m].contains(codePoint)) {
				if (!ranges[m].rightToLeft) {
					return LEFT; 
				}
				else {
					return RIGHT; 
				}
			}
			else if (m + 1 < ranges.length && ranges[m + 1].contains(codePoint)) {
				if (!ranges[m + 1].rightToLeft) {
					return LEFT; 
				}
				else {
					return RIGHT; 
				}
			}
		}

		return NEUTRAL; 
	}

	// True when the code point has a strong direction other than the paragraph direction
	public boolean isMismatched(int codePoint, int paragraphdir) {
		// Shortcut: the first right-to-left entry starts at 0x05BE, so every code point below it
		// is LEFT or NEUTRAL and can never mismatch a LEFT paragraph; the table lookup is skipped
		// for it. Any other paragraph direction, and any code point from 0x05BE up, always takes
		// the lookup.
		if (paragraphdir != LEFT || codePoint >= 0x5BE) {
			int contextdir = findDirection(codePoint);
			// Neutral code points never count as mismatched. With paragraphdir NEUTRAL, every
			// strong code point does, since neither LEFT nor RIGHT equals 0. Examples: 0x05D0 in a
			// LEFT paragraph gives true; 0x0041 in a RIGHT paragraph gives true; 0x0020 gives
			// false in either.
			if (contextdir != paragraphdir && contextdir != 0) {
				return true;
			}
		}
		return false;
	}
	
}
