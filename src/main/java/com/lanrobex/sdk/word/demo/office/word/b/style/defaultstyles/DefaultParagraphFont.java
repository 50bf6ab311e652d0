package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;

/**
 * The built-in "Default Paragraph Font" character style: the document's default character style.
 */
public class DefaultParagraphFont extends ParagraphStyle {

	private static final long serialVersionUID = 1L;

	public DefaultParagraphFont() {
		setName("Default Paragraph Font");
		setDirty(true);
		setSemiHidden(true);
	}
}
