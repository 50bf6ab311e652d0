/*
 * Turns the val attribute of a numbering-format element into an integer code and hands it to a
 * NumFmtConsumer. The string-to-code table is a static map built by the first constructor call and
 * shared by all later instances; resetCache drops it so the next construction rebuilds it. Each
 * startElement looks up val and reports the code, falling back to 60, the code the table gives
 * "none", for names it does not contain.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class NumFmtHandler extends ElementHandler {
	/**
	 * Static and lazily filled, so at least one handler must be constructed before any
	 * startElement runs; keys are the attribute strings, values the reported codes.
	 */
	private static HashMap<String, Integer> formatMap;

	/**
	 * Only nulls the map; existing handlers then depend on a new NumFmtHandler being constructed
	 * before their next startElement.
	 */
	public static final void resetCache() {
		formatMap = null;
	}
	public NumFmtHandler(String nameSpace, NumFmtConsumer consumer) {
		super(nameSpace);
		if(consumer != null) {
			consumerRef = new WeakReference<NumFmtConsumer>(consumer);
		}
		// Codes are neither contiguous nor in insertion order (40 is never assigned, and
		// numberInDash, 57, is added after none, 60); only lookup by key matters.
		if(formatMap == null) {
			formatMap = new HashMap<String, Integer>();
	        formatMap.put("decimal", 0);
	        formatMap.put("upperRoman", 1);
	        formatMap.put("lowerRoman", 2);
	        formatMap.put("upperLetter", 3);
	        formatMap.put("lowerLetter", 4);
	        formatMap.put("ordinal", 5);
	        formatMap.put("cardinalText", 6);
	        formatMap.put("ordinalText", 7);
	        formatMap.put("hex", 8);
	        formatMap.put("chicago", 9);
	        formatMap.put("ideographDigital", 10);
	        formatMap.put("japaneseCounting", 11);
	        formatMap.put("aiueo", 12);
	        formatMap.put("iroha", 13);
	        formatMap.put("decimalFullWidth", 14);
	        formatMap.put("decimalHalfWidth", 15);
	        formatMap.put("japaneseLegal", 16);
	        formatMap.put("japaneseDigitalTenThousand", 17);
	        formatMap.put("decimalEnclosedCircle", 18);
	        formatMap.put("decimalFullWidth2", 19);
	        formatMap.put("aiueoFullWidth", 20);
	        formatMap.put("irohaFullWidth", 21);
	        formatMap.put("decimalZero", 22);
	        formatMap.put("bullet", 23);
	        formatMap.put("ganada", 24);
	        formatMap.put("chosung", 25);
	        formatMap.put("decimalEnclosedFullstop", 26);
	        formatMap.put("decimalEnclosedParen", 27);
	        formatMap.put("decimalEnclosedCircleChinese", 28);
	        formatMap.put("ideographEnclosedCircle", 29);
	        formatMap.put("ideographTraditional", 30);
	        formatMap.put("ideographZodiac", 31);
	        formatMap.put("ideographZodiacTraditional", 32);
	        formatMap.put("taiwaneseCounting", 33);
	        formatMap.put("ideographLegalTraditional", 34);
	        formatMap.put("taiwaneseCountingThousand", 35);
	        formatMap.put("taiwaneseDigital", 36);
	        formatMap.put("chineseCounting", 37);
	        formatMap.put("chineseLegalSimplified", 38);
	        formatMap.put("chineseCountingThousand", 39);
	        formatMap.put("koreanDigital", 41);
	        formatMap.put("koreanCounting", 42);
	        formatMap.put("koreanLegal", 43);
	        formatMap.put("koreanDigital2", 44);
	        formatMap.put("vietnameseCounting", 56);
	        formatMap.put("russianLower", 58);
	        formatMap.put("russianUpper", 59);
	        formatMap.put("none", 60);
	        formatMap.put("numberInDash", 57);
	        formatMap.put("hebrew1", 45);
	        formatMap.put("hebrew2", 47);
	        formatMap.put("arabicAlpha", 46);
	        formatMap.put("arabicAbjad", 48);
	        formatMap.put("hindiVowels", 49);
	        formatMap.put("hindiConsonants", 50);
	        formatMap.put("hindiNumbers", 51);
	        formatMap.put("hindiCounting", 52);
	        formatMap.put("thaiLetters", 53);
	        formatMap.put("thaiNumbers", 54);
	        formatMap.put("thaiCounting", 55);
		}
	}
	
	@Override
	public void startElement(String uri, Attributes attrs,
			OOXMLParser parser) throws OOXMLException {
		super.startElement(uri, attrs, parser);
		// Without a consumer the attribute is not read and nothing is reported; an element with no
		// val also reports nothing.
		if (consumerRef != null) {
			String val = getAttribute(attrs, "val", parser);
			if (val != null) {
				Integer number = formatMap.get(val);
				if (number == null) {
					// 0x3c is 60, the same code as the "none" entry, so an unrecognised name such
					// as "foo" is reported exactly like val="none".
					consumerRef.get().setNumFmt(IntProperty.valueOf(Integer.valueOf(0x3c))); // none
				}
				else {
					// For example val="upperRoman" reports 1 and val="koreanLegal" reports 43.
					consumerRef.get().setNumFmt(IntProperty.valueOf(number));
				}
			}
		}
	}


	protected WeakReference<NumFmtConsumer> consumerRef;

	public interface NumFmtConsumer {
		public void setNumFmt(IntProperty val);        
    }
}
