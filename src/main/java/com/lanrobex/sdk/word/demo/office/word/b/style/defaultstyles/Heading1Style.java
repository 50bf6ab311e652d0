package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.model.style.CharacterStyle;
import com.lanrobex.sdk.word.demo.office.word.props.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.ColorProperty;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;

/**
 * The built-in "heading 1" paragraph style: bold 14 pt dark blue text.
 */
public class Heading1Style extends CharacterStyle {

	private static final long serialVersionUID = 1L;

	/**
	 * @param baseStyleIndex the index of the style it is based on (Normal)
	 */
	public Heading1Style(int baseStyleIndex) {
		setName("heading 1");
		setIndex(baseStyleIndex);
		setQuickStyle(true);
		setProperties2(new ParagraphDefaults());
		setProperties(runProperties());
	}

	/**
	 * Bold (105), 28 half points (107), colour 365F91 (108).
	 */
	static CharacterDefaults runProperties() {
		CharacterDefaults props = new CharacterDefaults();
		props.setProperty(105, BooleanProperty.TRUE);
		props.setProperty(107, IntProperty.valueOf(28));
		props.setProperty(108, new ColorProperty(0xFF365F91));
		return props;
	}
}
