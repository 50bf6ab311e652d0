/*
 * Creates the built-in styles on demand in the document context's styles table and returns their
 * indexes, with -1 meaning the style could not be made. resolveStyle maps a name to a builder that
 * adds a new style without checking for an existing one, while getOrAddStyle and the get*Index
 * helpers look for an existing style first and call resolveStyle only when none is found. Styles
 * that depend on another style fetch its index through these helpers, so asking for Hyperlink also
 * adds Default Paragraph Font if the table has no character style index yet. The heading and plain
 * text pairs create each other through getOrAddStyle and then link their two indexes with
 * setBaseStyleIndex.
 */
package com.lanrobex.sdk.word.demo.office.word.model.style;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.DefaultParagraphFont;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.Heading1CharStyle;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.Heading1Style;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.HyperlinkStyle;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.NoListStyle;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.NormalStyle;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.NormalTableStyle;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.PlainTextCharStyle;
import com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles.PlainTextStyle;

/**
 * Default styles (Normal, Normal Table, No List, Default Paragraph Font,
 * Hyperlink, Plain Text, heading 1 and their character styles).
 */
public class DefaultStyles {

	private static int addDefaultParagraphFont(DocumentContext documentContext) {
		DefaultParagraphFont dpf = new DefaultParagraphFont();
		return documentContext.getStylesTable().addStyle(dpf);
	}

	/**
	 * Names are compared exactly and case-sensitively, so "Heading 1" or "normal" match no branch
	 * and give -1; a null name throws NullPointerException from equals.
	 */
	public static int resolveStyle(String styleName,
			DocumentContext documentContext) {
		int styleIndex = -1;
		if (styleName.equals("Normal")) {
			styleIndex = addNormalStyle(documentContext);
		} else if (styleName.equals("Normal Table")) {
			styleIndex = addNormalTableStyle(documentContext);
		} else if (styleName.equals("No List")) {
			styleIndex = addNoListStyle(documentContext);
		} else if (styleName.equals("Default Paragraph Font")) {
			styleIndex = addDefaultParagraphFont(documentContext);
		} else if (styleName.equals("Hyperlink")) {
			styleIndex = addHyperlinkStyle(documentContext);
		} else if (styleName.equals("Plain Text")) {
			styleIndex = addPlainTextStyle(documentContext);
		} else if (styleName.equals("Plain Text Char")) {
			styleIndex = addPlainTextCharStyle(documentContext);
		} else if (styleName.equals("heading 1")) {
			styleIndex = addHeading1Style(documentContext);
		} else if (styleName.equals("Heading 1 Char")) {
			styleIndex = addHeading1CharStyle(documentContext);
		}
		return styleIndex;
	}

	private static int addHeading1CharStyle(DocumentContext documentContext) {

		int paraFontStyleIndex = getDefaultParagraphFontIndex(documentContext);
		Heading1CharStyle hcs = new Heading1CharStyle(
				paraFontStyleIndex);
		// The char style goes into the table before heading 1 is looked up, because a missing
		// heading 1 makes addHeading1Style look up "Heading 1 Char" by name, and finding it there
		// ends the mutual recursion instead of adding the pair again.
		int headCharStyleIndex = documentContext.getStylesTable().addStyle(hcs);
		int headerStyleIndex = getOrAddStyle("heading 1", documentContext);
		documentContext.getStylesTable().setBaseStyleIndex(headerStyleIndex,
				headCharStyleIndex);
		return headCharStyleIndex;
	}

	private static int addHeading1Style(DocumentContext documentContext) {
		int normalStyleIndex = getNormalIndex(documentContext);
		Heading1Style h1 = new Heading1Style(
				normalStyleIndex);
		// Heading 1 is added before its char style is looked up, for the same reason as in
		// addHeading1CharStyle: the nested lookup of "heading 1" then finds this entry.
		int h1StyleIndex = documentContext.getStylesTable().addStyle(h1);
		int baseStyleIndex = getOrAddStyle("Heading 1 Char", documentContext);
		documentContext.getStylesTable()
				.setBaseStyleIndex(h1StyleIndex, baseStyleIndex);
		return h1StyleIndex;
	}

	private static int addHyperlinkStyle(DocumentContext documentContext) {
		int dpft = getDefaultParagraphFontIndex(documentContext);
		// Without a Default Paragraph Font index nothing is added and -1 is returned.
		if (dpft != -1) {
			HyperlinkStyle hls = new HyperlinkStyle(
					dpft);
			return documentContext.getStylesTable().addStyle(hls);
		}
		return -1;
	}

	private static int addNoListStyle(DocumentContext documentContext) {
		NoListStyle nls = new NoListStyle();
		return documentContext.getStylesTable().addStyle(nls);
	}

	private static int addNormalStyle(DocumentContext documentContext) {
		NormalStyle ns = new NormalStyle();
		int nsId = documentContext.getStylesTable().addStyle(ns);
		return nsId;
	}

	private static int addNormalTableStyle(DocumentContext documentContext) {
		NormalTableStyle nts = new NormalTableStyle();
		int index = documentContext.getStylesTable().addStyle(nts);
		return index;
	}

	private static int addPlainTextCharStyle(DocumentContext documentContext) {
		int dpfIndex = getDefaultParagraphFontIndex(documentContext);
		if (dpfIndex != -1) {
			PlainTextCharStyle ptcs = new PlainTextCharStyle(
					dpfIndex, documentContext);
			int ptcsIndex = documentContext.getStylesTable().addStyle(ptcs);
			int baseIndex = getOrAddStyle("Plain Text", documentContext);
			// If Plain Text resolves to -1, the char style already added at ptcsIndex stays in the
			// table, yet this method returns -1.
			if (baseIndex != -1) {
				documentContext.getStylesTable().setBaseStyleIndex(ptcsIndex,
						baseIndex);
				return ptcsIndex;
			}
		}
		return -1;
	}

	private static int addPlainTextStyle(DocumentContext documentContext) {
		int normalStyle = getNormalIndex(documentContext);
		PlainTextStyle pts = new PlainTextStyle(
				normalStyle, documentContext);
		int ptsIndex = documentContext.getStylesTable().addStyle(pts);
		int basePlainTextCharStyle = getOrAddStyle("Plain Text Char",
				documentContext);
		// When Plain Text Char resolves to -1, the Plain Text style added at ptsIndex is kept
		// while the method still reports -1.
		if (basePlainTextCharStyle != -1) {
			documentContext.getStylesTable().setBaseStyleIndex(ptsIndex,
					basePlainTextCharStyle);
			return ptsIndex;
		}
		return -1;
	}

	public static int getDefaultParagraphFontIndex(
			DocumentContext documentContext) {
		int styleIndex = documentContext.getStylesTable()
				.getCharacterStyleIndex();

		// -1 from the table means no character style index is known, so the Default Paragraph Font
		// is created; the two checks below return styleIndex unchanged either way.
		if (styleIndex == -1) {
			styleIndex = resolveStyle("Default Paragraph Font", documentContext);
		}
		if (styleIndex != -1) {
			return styleIndex;
		}
		return -1;
	}

	public static int getNoListIndex(DocumentContext documentContext) {
		int styleIndex = documentContext.getStylesTable().getListStyleIndex();
		if (styleIndex == -1) {
			styleIndex = resolveStyle("No List", documentContext);
		}
		if (styleIndex != -1) {
			return styleIndex;
		}
		return -1;
	}

	public static int getNormalTableIndex(DocumentContext documentContext) {
		int styleIndex = documentContext.getStylesTable().getTableStyleIndex();
		if (styleIndex == -1) {
			styleIndex = resolveStyle("Normal Table", documentContext);
		}
		if (styleIndex != -1) {
			return styleIndex;
		}
		return -1;
	}

	public static int getNormalIndex(DocumentContext documentContext) {
		int styleIndex = documentContext.getStylesTable().getParagraphStyleIndex();
		// Same pattern as getDefaultParagraphFontIndex, using the table's paragraph style index;
		// the heading 1 and Plain Text builders take their base index from here.
		if (styleIndex == -1) {
			styleIndex = resolveStyle("Normal", documentContext);
		}
		if (styleIndex != -1) {
			return styleIndex;
		}
		return -1;
	}

	public static int getOrAddStyle(String styleName,
			DocumentContext documentContext) {
		// Looking up by name first makes repeated calls for a name already in the table return its
		// existing index instead of adding a duplicate; names that resolveStyle does not know
		// still give -1.
		int styleIndex = documentContext.getStylesTable().indexOfStyle(styleName);
		if (styleIndex == -1) {
			styleIndex = resolveStyle(styleName, documentContext);
		}
		return styleIndex;
	}

}
