package com.lanrobex.sdk.word.demo.office.word.b.style.defaultstyles;

import com.lanrobex.sdk.word.demo.office.word.document.DocumentContext;
import com.lanrobex.sdk.word.demo.office.word.model.style.CharacterStyle;
import com.lanrobex.sdk.word.demo.office.word.props.CharacterDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.FontInfo;
import com.lanrobex.sdk.word.demo.office.word.props.FrameProperties;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;
import com.lanrobex.sdk.word.demo.office.word.props.ParagraphDefaults;
import com.lanrobex.sdk.word.demo.office.word.props.StringProperty;

/**
 * The built-in "Plain Text" paragraph style that plain text files are shown in: Courier New,
 * 10.5 pt.
 */
public class PlainTextStyle extends CharacterStyle {

	private static final long serialVersionUID = 1L;

	static final String FONT_NAME = "Courier New";

	/**
	 * @param baseStyleIndex the index of the style it is based on (Normal)
	 * @param dc             the document whose font table gets the font
	 */
	public PlainTextStyle(int baseStyleIndex, DocumentContext dc) {
		setName("Plain Text");
		setIndex(baseStyleIndex);
		setProperties2(new ParagraphDefaults());
		setProperties(runProperties(dc));
	}

	/**
	 * The font (100, 102, 103), added to the font table when missing, and 21 half points (107).
	 */
	static CharacterDefaults runProperties(DocumentContext dc) {
		int fontIndex = dc.findFont(FONT_NAME);
		if (fontIndex == -1) {
			FrameProperties font = new FrameProperties();
			font.putProperty(1700, new StringProperty(FONT_NAME));
			fontIndex = dc.addElementProperties(font);
		}
		CharacterDefaults props = new CharacterDefaults();
		props.setProperty(100, new FontInfo(fontIndex, 7));
		props.setProperty(102, new FontInfo(fontIndex, 7));
		props.setProperty(103, new FontInfo(fontIndex, 7));
		props.setProperty(107, IntProperty.valueOf(21));
		return props;
	}
}
