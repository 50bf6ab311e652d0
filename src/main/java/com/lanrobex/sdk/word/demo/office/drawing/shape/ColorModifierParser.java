/*
 * Applies tint, shade and alpha modifiers to a packed ARGB color held in a MutableInt that the
 * caller shares. Each modifier's val attribute is scaled from 0..100000 to 0..256 by shifting left
 * 3 and dividing by 3125, then folded into the value in place. Any other child element is skipped
 * with its whole subtree.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.view.word.color.ColorUtil;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLNameSpace;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.util.MutableInt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColorModifierParser extends ChildHandler {
	/**
	 * Shared with the creator, which reads the final color from it after the modifiers have run.
	 */
	MutableInt colorValue;

	public ColorModifierParser(MutableInt colorValue) {
		this.colorValue = colorValue;
	}

	public void parseAlpha(OOXMLParser parser, Attributes attrs) {
		String val = getAttribute(attrs, "val", parser);
		// A modifier without val leaves the color unchanged; a non-numeric val makes
		// Integer.parseInt throw.
		if (val == null)
			return;

		// 100000 maps to 256, which would overflow the alpha byte
		int alpha = Math.min((Integer.parseInt(val) << 3) / 3125, 255);
        // The top byte is replaced and RGB is kept; val 50000 gives 400000 / 3125 = 128, so alpha
        // becomes 0x80.
        colorValue.value = alpha << 24 | (0xffffff & colorValue.value);
	}

	@Override
	public OOXMLNameSpace getNamespace(OOXMLParser parser) {
		return parser.findNamespaceById(-1000);
	}

	@Override
	public void startChildElement(OOXMLParser parser, String uri, Attributes attrs) throws SAXException {
		String name = getLocalName(uri, parser);

		if (name.compareTo("tint") == 0)
			parseTint(parser, attrs);
		else if (name.compareTo("shade") == 0)
			parseShade(parser, attrs);
		else if (name.compareTo("alpha") == 0)
			parseAlpha(parser, attrs);
		else
			parser.installSkipHandler();
	}

	public void parseShade(OOXMLParser parser, Attributes attrs) {
		String val = getAttribute(attrs, "val", parser);
		if (val == null)
			return;

		// Darkens each channel by shade/256 and keeps alpha; val 50000 gives shade 128, so red 200
		// becomes (128 * 200) >> 8 = 100.
		int shade = (Integer.parseInt(val) << 3) / 3125;
        int rgb = colorValue.value;
        int r = ColorUtil.red(rgb);
        int g = ColorUtil.green(rgb);
        int b = ColorUtil.blue(rgb);
        colorValue.value = ColorUtil.packArgb(
        		(shade * r) >> 8, 
        		(shade * g) >> 8, 
        		(shade * b) >> 8, 
        		ColorUtil.alpha(rgb));
		}

	public void parseTint(OOXMLParser parser, Attributes attrs) {
		String val = getAttribute(attrs, "val", parser);
		if (val == null)
			return;

		int tint = (Integer.parseInt(val) << 3) / 3125;
        // Blends each channel toward white: val 25000 gives tint 64 and brightness 192 * 255 =
        // 48960, so red 0 becomes 48960 >> 8 = 191; val 100000 gives tint 256 and leaves channels
        // unchanged.
        int brightness = (256 - tint) * 255;
        int rgb = colorValue.value;
        int r = ColorUtil.red(rgb);
        int g = ColorUtil.green(rgb);
        int b = ColorUtil.blue(rgb);
        colorValue.value = ColorUtil.packArgb(
        		(brightness +  tint * r) >> 8, 
        		(brightness +  tint * g) >> 8, 
        		(brightness +  tint * b) >> 8, 
        		ColorUtil.alpha(rgb));
	}

}
