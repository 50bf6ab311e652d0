package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;

/**
 * The built-in "Plain Text Char" character style, linked to "Plain Text" and sharing its run
 * properties.
 */
public class PlainTextCharStyle extends ParagraphStyle {

	private static final long serialVersionUID = 1L;

	/**
	 * @param baseStyleIndex the index of the style it is based on (Default Paragraph Font)
	 * @param dc             the document whose font table gets the font
	 */
	public PlainTextCharStyle(int baseStyleIndex, DocumentContext dc) {
		setName("Plain Text Char");
		setIndex(baseStyleIndex);
		setProperties(PlainTextStyle.runProperties(dc));
	}
}
