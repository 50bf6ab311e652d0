/*
 * Parses one paragraph-properties element of drawing text into a ParagraphProperties object
 * obtained from its consumer. startElement resets the explicit-margin flags, reads the level, gets
 * the starting object for that level, and applies the alignment, indent and margin attributes.
 * Child elements then add line spacing, bullet color, bullet font, bullet size and bullet type,
 * and the default run properties through a nested CharPropertiesHandler. endElement commits the
 * object to the consumer and clears the field, so the handler can serve the next element.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.shape.PropertiesConsumer;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ColorParser;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;
import com.lanrobex.sdk.word.demo.office.util.UnitConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParagraphPropertiesHandler extends SequenceElement implements ColorParser.ColorConsumer, LineSpacingHandler.LineSpacingConsumer, CharPropertiesHandler.CharPropertiesConsumer, TextFontHandler.TextFontConsumer {

	ParagraphProperties paragraphProperties;
	ParagraphPropertiesConsumer consumer;

	/**
	 * These flags record whether indent and margins count as set, which decides whether buNone may
	 * zero them; startElement seeds them from isInheritingDefaults.
	 */
	boolean indentSet;
	boolean marginLeftSet;
	boolean marginRightSet;

	public ParagraphPropertiesHandler(ParagraphPropertiesConsumer consumer) {
		super(-1000, null);

		this.consumer = consumer;

		descriptors = new ChildDescriptor[] {
				new ElementDescriptor("lnSpc", new LineSpacingHandler(this)),

				new ElementDescriptor("buClr", new ColorParser(this)),
				new ElementDescriptor("buFont", new TextFontHandler(this)),
				new ElementDescriptor("defRPr", new CharPropertiesHandler(this)),
		};
	}

	/******************************
	 * TextFontConsumer implementation
	 ******************************/
	@Override
	public void setFontNames(String latinFontFamily1, String latinFontFamily2, String latinFontFamily3, String latinFontFamily4) {
		// Only the second of the four font names is used as the bullet font.
		paragraphProperties.bulletFont = latinFontFamily2;
	}

	@Override
	public boolean isSkipped() {
		return false;
	}

	/******************************
	 * LineSpacingConsumer implementation
	 ******************************/
	@Override
	public void setLineSpacing(int spacing) {
		paragraphProperties.lineSpacing = spacing;
	}

	public Color2 getSchemeColor(String schemeEntryName)
	{
		return consumer.getTheme().findColor(schemeEntryName);
	}

	public void setCharProperties(CharProperties charProperties) {
		// Called by the nested CharPropertiesHandler when defRPr ends, and replaces any
		// CharProperties the object already held.
		this.paragraphProperties.charProperties = charProperties;
	}

	public CharProperties createCharProperties()
	{
		// Each defRPr starts from empty character properties rather than from the paragraph's
		// existing ones.
		return new CharProperties();
	}

	public ThemeStore getTheme()
	{
		return consumer.getTheme();
	}

	/******************************
	 * ColorConsumer implementation
	 ******************************/
	@Override
	public void setColor(String colorName, Color2 color) {
		// A color reported under any other name is ignored.
		if (!colorName.equals("buClr"))
			return;

		this.paragraphProperties.bulletColor = color;
	}

	private void applyAttributes(Attributes atts, OOXMLParser parser) {
		// An unrecognized alignment value leaves alignment unchanged.
		String algn = getAttribute(atts, "algn", parser);

		if (algn != null) {
			if (algn.equals("l")) {
				paragraphProperties.alignment = ParagraphProperties.ALIGN_LEFT;
			}

			if (algn.equals("ctr")) {
				paragraphProperties.alignment = ParagraphProperties.ALIGN_CENTER;
			}

			if (algn.equals("r")) {
				paragraphProperties.alignment = ParagraphProperties.ALIGN_RIGHT;
			}

			// "justLow" is treated like "just"
			if (algn.equals("just") || algn.equals("justLow")) {
				paragraphProperties.alignment = ParagraphProperties.ALIGN_JUSTIFY;
			}
		}

		String s;
		s = getAttribute(atts, "indent", parser);
		if (s != null) {
			// Attribute values are EMU, converted with UnitConverter.emuToEighths before storing,
			// and the flag marks the value as explicit so buNone keeps it.
			paragraphProperties.indent = UnitConverter.emuToEighths(Integer.parseInt(s));
			indentSet = true;
		}

		s = getAttribute(atts, "marL", parser);
		if (s != null) {
			paragraphProperties.marginLeft = UnitConverter.emuToEighths(Integer.parseInt(s));
			marginLeftSet = true;
		}

		s = getAttribute(atts, "marR", parser);
		if (s != null) {
			paragraphProperties.marginRight = UnitConverter.emuToEighths(Integer.parseInt(s));
			marginRightSet = true;
		}
	}

	/**
	 * Event when a child element is opened. This can set the bullet size, bullet type and bullet character.
	 */
	@Override
	public void startChildElement(OOXMLParser parser, String elementTag, Attributes atts) throws SAXException {
		String localName = getLocalName(elementTag, parser);

		if (localName.equals("buSzPct")) {
			String s = getAttribute(atts, "val", parser);
			if (s != null) {
				// Percentages arrive in thousandths and are stored negated to mark them as
				// percentages, for example 75000 becomes -75.
				paragraphProperties.bulletSize = - (Integer.parseInt(s) / 1000);
			}
		}

		if (localName.equals("buSzPts")) {
			String s = getAttribute(atts, "val", parser);
			if (s != null) {
				// Point sizes arrive in hundredths and are stored positive, for example 1200
				// becomes 12.
				paragraphProperties.bulletSize = Integer.parseInt(s) / 100;
			}
		}

		if (localName.equals("buNone")) {
			// When the consumer reports inheriting defaults, startElement has marked all three
			// flags true, so buNone then zeroes nothing.
			paragraphProperties.bulletType = 0;

			// without a bullet, indent and margins that were not set explicitly are reset
			if (!indentSet)
				paragraphProperties.indent = 0;
			if (!marginLeftSet)
				paragraphProperties.marginLeft = 0;
			if (!marginRightSet)
				paragraphProperties.marginRight = 0;
		}

		// auto-numbered bullet
		if (localName.equals("buAutoNum")) {
			paragraphProperties.bulletType = 1;

			String type = getAttribute(atts, "type", parser);
			// Without a type attribute the previous value stays, and an unknown name yields 3
			// through getAutoNumTypeByName.
			if (type != null)
				paragraphProperties.bulletAutoNumType = ParagraphProperties.getAutoNumTypeByName(type);

			String startAt = getAttribute(atts, "startAt", parser);
			if (startAt != null)
				paragraphProperties.bulletStartAt = Integer.parseInt(startAt);
		}

		//bullet char
		if (localName.equals("buChar")) {
			paragraphProperties.bulletType = 2;

			String s = getAttribute(atts, "char", parser);
			if (s != null) {
				// only the first character is used
				paragraphProperties.bulletChar = s.charAt(0);
			}
		}

		if (localName.equals("buBlip")) {
			paragraphProperties.bulletType = 3; // 0= none, 1= auto num, 2= bullet(char), 3= blip
		}

		// Delegation runs for every child, including those handled above, so registered children
		// reach their own handlers.
		super.startChildElement(parser, elementTag, atts);
	}

	/**
	 * Event at element end. Hands the paragraph properties to the consumer.
	 * @throws OOXMLException 
	 */
	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		super.endElement(parser);

		consumer.commitParagraphProperties(paragraphProperties);
		paragraphProperties = null;
	}

	/**
	 * Event when paragraph element starts. Attempt to read properties flags is done here.
	 * @throws OOXMLException 
	 */
	@Override
	public void startElement(String elementTag, Attributes atts, OOXMLParser parser) throws OOXMLException {
		boolean inheritingDefaults = consumer.isInheritingDefaults();
		// The flags are reset for each element because the handler is reused, and inheriting
		// consumers mark everything as set so buNone keeps the inherited indent and margins.
		indentSet = inheritingDefaults;
		marginLeftSet = inheritingDefaults;
		marginRightSet = inheritingDefaults;

		int paragraphLevel = 0;
		String lvlAttribute = getAttribute(atts, "lvl", parser);
		if (lvlAttribute != null) {
			// lvl selects which starting object the consumer supplies; when the attribute is
			// absent, level 0 is used.
			paragraphLevel = Integer.parseInt(lvlAttribute);
		}

		paragraphProperties = consumer.createParagraphProperties(paragraphLevel);
		// The level is overwritten even if the supplied object carried a different one.
		paragraphProperties.level = paragraphLevel;

		applyAttributes(atts, parser);

		super.startElement(elementTag, atts, parser);
	}

	/**
	 * createParagraphProperties decides the starting values for a level, commitParagraphProperties
	 * receives the result, and isInheritingDefaults controls whether buNone may zero indent and
	 * margins.
	 */
	public interface ParagraphPropertiesConsumer extends PropertiesConsumer {
		void commitParagraphProperties(ParagraphProperties paragraphProperties);

		ParagraphProperties createParagraphProperties(int paragraphLevel);

		boolean isInheritingDefaults(); 
	}
}
