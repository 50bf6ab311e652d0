package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLNameSpace;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.shape.PropertiesConsumer;
import com.lanrobex.sdk.word.demo.office.util.MutableInt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColorParser extends ChildHandler {
	/**
	 * Used to receive the color after it's parsed.
	 */
	public interface ColorConsumer extends PropertiesConsumer {
		public void setColor(String name, Color2 val);

		public Color2 getSchemeColor(String name);
	}

	protected ColorConsumer consumer;
	protected String colorName;
	MutableInt colorValue;

	public ColorParser(ColorConsumer consumer) {
		this.consumer = consumer;
	}

	/**
	 * Creates a color from HSL components. Currently always returns black.
	 * @param hue the hue component
	 * @param sat the saturation component
	 * @param lum the illumination component
	 * @return a new Color object
	 */
	public Color2 fromHsl(double hue, double sat, double lum) {
		return new Color2(0, 0, 0);
	}

	/**
	 * Creates a new color object from a hexadecimal input string.
	 * 
	 * @param input
	 *            string containing input representation of color
	 * @return new Color object
	 */
	public Color2 parseHexColor(String input) {
		return new Color2(com.lanrobex.sdk.word.demo.office.util.ColorParser.parseHexColor(input));
	}

	/**
	 * Creates a color from preset's token. Currently always returns black.
	 * @return a new Color object
	 */
	public Color2 parsePresetColor(String presetColor) {
		return new Color2(0,0,0);
	}
	
	@Override
	public OOXMLNameSpace getNamespace(OOXMLParser parser) {
		return parser.findNamespaceById(-1000);
	}

	private Color2 parseHslClr(OOXMLParser parser, Attributes attributes) throws OOXMLException {

		String huebuf =attributes.getValue("hue");
		String satbuf =attributes.getValue("sat");
		String lumbuf =attributes.getValue("lum");
		if (huebuf == null || satbuf == null || lumbuf == null)
			throw new OOXMLException();

		double hue = new Double(huebuf).doubleValue();
		double sat = new Double(satbuf).doubleValue();
		double lum = new Double(lumbuf).doubleValue();

		return fromHsl(hue / 2.16E07, sat / 2.16E07, lum / 2.16E07);

	}
	
	private Color2 parsePrstClr(OOXMLParser parser, Attributes attributes) throws OOXMLException {
 		return new Color2(0, 0, 0);
	}

	
	/*
	 * color parsing
	 */

	private Color2 parseScrgbClr(OOXMLParser parser, Attributes attributes) throws OOXMLException {

		String redbuf =attributes.getValue("r");
		String greenbuf =attributes.getValue("g");
		String bluebuf =attributes.getValue("b");
		if (redbuf == null || greenbuf == null || bluebuf == null)
			throw new OOXMLException();

		Integer redval = 255 * new Integer(redbuf) / 100000;
		Integer greenval = 255 * new Integer(greenbuf) / 100000;
		Integer blueval = 255 * new Integer(bluebuf) / 100000;

		return new Color2(redval, greenval, blueval);

	}

	private Color2 parseSchemeClr(OOXMLParser parser, Attributes attributes) throws OOXMLException {
		String name =attributes.getValue("val");
		if (name != null) {
			return consumer.getSchemeColor(name);
		}
		return null;
	}

	private Color2 parseSrgbClr(OOXMLParser parser, Attributes attributes) throws OOXMLException {
		String buf =attributes.getValue("val");
		if (buf == null)
			throw new OOXMLException();

		return parseHexColor(buf);
	}

	private Color2 parseSysClr(OOXMLParser parser, Attributes attributes) throws OOXMLException {
		String buf =attributes.getValue("lastClr");
		return parseHexColor(buf);
	}


	/**
	 * Parses the color element and installs a modifier handler for its
	 * children, or skips the element if no color was found.
	 */
	@Override
	public void startChildElement(OOXMLParser parser, String uri, Attributes attrs) throws SAXException {
		String name = getLocalName(uri, parser);

		Color2 value = null;
		if (name.compareTo("scrgbClr") == 0) {
			value = parseScrgbClr(parser, attrs);
		}
        
		if (name.compareTo("srgbClr") == 0) {
			value = parseSrgbClr(parser, attrs);
		}
		
		if (name.compareTo("hslClr") == 0) {
			value = parseHslClr(parser, attrs);
		}

		if (name.compareTo("sysClr") == 0)
			value = parseSysClr(parser, attrs);

		if (name.compareTo("schemeClr") == 0) {
			value = parseSchemeClr(parser, attrs);
		}

		if (name.compareTo("prstClr") == 0) {
			value = parsePrstClr(parser, attrs);
		}

		if (value != null) {
			colorValue = new MutableInt();
			colorValue.value = value.getArgb();
			startChildHandler(new ColorModifierParser(colorValue), parser, uri, attrs);
		} else {
			parser.installSkipHandler();
		}
	}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		if (colorValue != null) {
			consumer.setColor(colorName, new Color2(colorValue.value, true));
		}
		super.endElement(parser);
	}

	@Override
	public void startElement(String uri, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		super.startElement(uri, attrs, parser);
		colorName = getLocalName(uri, parser);
		colorValue = null;
	}
}
