package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;

/**
 * The built-in "Heading 1 Char" character style, linked to "heading 1" and sharing its run
 * properties.
 */
public class Heading1CharStyle extends ParagraphStyle {

	private static final long serialVersionUID = 1L;

	/**
	 * @param baseStyleIndex the index of the style it is based on (Default Paragraph Font)
	 */
	public Heading1CharStyle(int baseStyleIndex) {
		setName("Heading 1 Char");
		setIndex(baseStyleIndex);
		setProperties(Heading1Style.runProperties());
	}
}
