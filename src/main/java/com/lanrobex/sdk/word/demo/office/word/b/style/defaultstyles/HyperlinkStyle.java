package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.model.style.ParagraphStyle;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

/**
 * The built-in "Hyperlink" character style: blue, single underline.
 */
public class HyperlinkStyle extends ParagraphStyle {

	private static final long serialVersionUID = 1L;

	/**
	 * @param baseStyleIndex the index of the style it is based on (Default Paragraph Font)
	 */
	public HyperlinkStyle(int baseStyleIndex) {
		setName("Hyperlink");
		setIndex(baseStyleIndex);
		CharacterDefaults props = new CharacterDefaults();
		props.setProperty(108, new ColorProperty(0xFF0000FF));
		props.setProperty(106, IntProperty.valueOf(1));
		setProperties(props);
	}
}
