package com.lanrobex.sdk.word.demo.office.word.props;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.model.style.StyleBase;

/**
 * Base of the resolver of paragraph properties (ParagraphProperties): the document it reads
 * styles from.
 */
public abstract class PropertyHolder {

	protected DocumentContext document;

	/**
	 * The paragraph property id of the style or its based-on styles, or null.
	 */
	protected Property getStyleProperty(StyleBase style, int id) {
		return document.getStylesTable().getParagraphProperty(style, id);
	}
}
