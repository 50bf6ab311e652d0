/*
 * Parses one character-properties element of drawing text into a CharProperties object and hands
 * that object to its consumer. startElement asks the consumer for a starting object and applies
 * the size, bold, italic, underline, strike and baseline attributes. Child elements then refine
 * it: fill handlers set the text color, the highlight parser sets the highlight color, the latin
 * and sym font handler sets the font names, and a hlinkClick child forces the hyperlink scheme
 * color and underline. endElement passes the finished object to the consumer and clears the field,
 * so the same handler instance can parse the next element.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLNameSpace;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.shape.PropertiesConsumer;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ColorParser;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillChoiceHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.GradFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.NoFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.PatternFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.SolidFillHandler;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.util.types.OptionalBool;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CharPropertiesHandler extends SequenceElement implements FillHandler, ColorParser.ColorConsumer, TextFontHandler.TextFontConsumer {
	/**
	 * Reads an attribute by its plain name, falling back to the prefixed name.
	 */
	private static String getAttributeValueOrPrefixed(Attributes atts, String baseName, String baseNameWithPrefix) {
		String v = atts.getValue(baseName);

		// The plain name wins when both names are present.
		if (v == null) {
			v = atts.getValue(baseNameWithPrefix);
		}
		return v;
	}

	/**
	 * Supplies each starting CharProperties and the theme for scheme colors, and receives each
	 * finished object.
	 */
	CharPropertiesConsumer consumer;

	/**
	 * Stays null until initAttributeNames runs, and doubles as the flag that the prefixed names
	 * have been computed.
	 */
	private String sizeAttrName = null;
	private String boldAttrName;
	private String italicAttrName;
	private String underlineAttrName;

	public CharPropertiesHandler(CharPropertiesConsumer consumer) {
		super(null);

		this.consumer = consumer;

		namespaceId = -1000;

		// One TextFontHandler serves both the latin and sym children, so either child sets the
		// font names through setFontNames.
		TextFontHandler latinHandler = new TextFontHandler(this);
		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("noFill", new NoFillHandler(this)),
				new ElementDescriptor("solidFill", new SolidFillHandler(this)),
				new ElementDescriptor("gradFill", new GradFillHandler(this)),
				new ElementDescriptor("blipFill", new FillChoiceHandler(this)),
				new ElementDescriptor("pattFill", new PatternFillHandler(this)),
				new ElementDescriptor("highlight", new ColorParser(this)),
				new ElementDescriptor("latin", latinHandler),
				new ElementDescriptor("sym", latinHandler),
				};
	}

	@Override
	public boolean isSkipped() {
		return false;
	}

	/**
	 * The object being filled between startElement and endElement, and null outside that span, so
	 * every callback below assumes an element is open.
	 */
	CharProperties charProperties;

	/******************************
	 * ColorConsumer implementation
	 ******************************/
	@Override
	public void setColor(String colorName, Color2 color) {
		// The color name is not checked because the highlight child is the only ColorParser
		// registered here.
		charProperties.highlightColor = color;
	}

	/******************************
	 * FillHandler implementation
	 ******************************/
	@Override
	public void setFill(FillProperties fillProperties) {
		// Type 0 copies startColor as is, even when it is null. Any other type prefers startColor,
		// then falls back to the first entry of colors, and leaves fillColor unchanged when
		// neither exists.
		if (fillProperties.type == 0) {
			charProperties.fillColor = fillProperties.startColor;
		} else {
			if (fillProperties.startColor != null) {
				charProperties.fillColor = fillProperties.startColor;
			} else {
				if (fillProperties.colors != null && fillProperties.colors.size() > 0) {
					charProperties.fillColor = fillProperties.colors.elementAt(0);
				}
			}
		}
	}

	/******************************
	 * TextFontConsumer implementation
	 ******************************/
	@Override
	public void setFontNames(String mjLatinName, String mnLatinName, String mjEastAsiaName, String mnEastAsiaName) {
		// Only two of the four names are kept: the second argument becomes fontName and the third
		// becomes fontFamily.
		charProperties.fontName = mnLatinName;
		charProperties.fontFamily = mjEastAsiaName;
	}

	public Color2 getSchemeColor(String schemeEntryName)
	{
		// Resolves a scheme entry through the consumer's theme, and is used here for the hyperlink
		// color.
		return consumer.getTheme().findColor(schemeEntryName);
	}

	public ThemeStore getTheme()
	{
		return consumer.getTheme();
	}

	/**
	 * Each value is written only when its attribute is present, so values the consumer put into
	 * the starting object survive when the element omits them.
	 */
	private void applyAttributes(Attributes atts, OOXMLParser parser) throws OOXMLException {
		String s = getAttributeValueOrPrefixed(atts, "sz", sizeAttrName);
		if (s != null) {
			charProperties.fontSize = Integer.parseInt(s);
		}

		s = getAttributeValueOrPrefixed(atts, "b", boldAttrName);
		if (s != null) {
			charProperties.bold = BooleanProperty.parseBoolean(s) ? OptionalBool.TRUE : OptionalBool.FALSE;
		}

		s = getAttributeValueOrPrefixed(atts, "i", italicAttrName);
		if (s != null) {
			charProperties.italic = BooleanProperty.parseBoolean(s) ? OptionalBool.TRUE : OptionalBool.FALSE;
		}

		s = getAttributeValueOrPrefixed(atts, "u", underlineAttrName);
		if (s != null) {
			charProperties.underline = s.equals("none") ? OptionalBool.FALSE : OptionalBool.TRUE; // any underline style other than "none" counts as underlined
		}

		s = getAttributeValueOrPrefixed(atts, "strike", strikeAttrName);
		if (s != null) {
			// An unrecognized strike value leaves strikeType as it was.
			if (s.equals("noStrike")) {
				charProperties.strikeType = 0;
			} else if (s.equals("sngStrike")) {
				charProperties.strikeType = 1;
			} else if (s.equals("dblStrike")) {
				charProperties.strikeType = 2;
			}
		}

		s = getAttributeValueOrPrefixed(atts, "baseline", baselineAttrName);
		if (s != null) {
			// Integer division truncates toward zero, for example 30000 gives 300 and -2500 gives
			// -25.
			charProperties.baseline = Integer.parseInt(s) / 100;
		}
	}

	/**
	 * Event when a child element is opened. A hyperlink click colors the text with the scheme's hyperlink color and underlines it.
	 */
	@Override
	public void startChildElement(OOXMLParser parser, String elementTag, Attributes atts) throws SAXException {
		String localName = getLocalName(elementTag, parser);

		// This overwrites any fill color set by an earlier fill child, and a fill child that comes
		// later would in turn overwrite the hyperlink color.
		if (localName.equals("hlinkClick")) {
			charProperties.fillColor = getSchemeColor("hlink");
			charProperties.underline = OptionalBool.TRUE;
		}

		super.startChildElement(parser, elementTag, atts);
	}

	/**
	 * Event at element end. Hands the character properties to the consumer.
	 * @throws OOXMLException 
	 */
	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		super.endElement(parser);

		// Clearing the field after handing the object over makes the next element start from a
		// fresh object from the consumer.
		consumer.setCharProperties(charProperties);
		charProperties = null;
	}

	private String baselineAttrName;

	private String strikeAttrName;

	private void initAttributeNames(OOXMLParser parser) {
		// The names are computed once per handler, from the namespace of the first element parsed,
		// and later elements reuse them.
		if (sizeAttrName != null)
			return;

		OOXMLNameSpace ns = getNamespace(parser);

		// Without a namespace the prefixed names equal the plain ones, so the fallback lookup just
		// repeats the first.
		String prefix = "";
		if (ns != null) {
			prefix = ns.getPrefix();
		}

		sizeAttrName = prefix + "sz";
		boldAttrName = prefix + "b";
		italicAttrName = prefix + "i";
		underlineAttrName = prefix + "u";
		strikeAttrName = prefix + "strike";
		baselineAttrName = prefix + "baseline";
	}

	/**
	 * Event when the element starts. The character properties are created and read from the attributes here.
	 * @throws OOXMLException 
	 */
	@Override
	public void startElement(String elementTag, Attributes atts, OOXMLParser parser) throws OOXMLException {
		// This must run first, because applyAttributes and every child callback write into this
		// object.
		charProperties = consumer.createCharProperties();

		// This must come before applyAttributes, which passes the prefixed names to the lookup.
		initAttributeNames(parser);

		applyAttributes(atts, parser);

		super.startElement(elementTag, atts, parser);
	}

	/**
	 * Implemented by the owner of this handler: createCharProperties decides the starting values,
	 * and setCharProperties receives the result.
	 */
	public interface CharPropertiesConsumer extends PropertiesConsumer {
		void setCharProperties(CharProperties paragraphProperties);

		CharProperties createCharProperties();
	}
}
