package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing;

import com.lanrobex.sdk.word.demo.office.drawing.shape.ColorParser;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

/**
 * Reads a shape style's fontRef: idx ("major" or "minor") names a theme font, and the colour
 * inside is the text colour.
 */
public class FontRefParser extends ColorParser
{
	public interface FontRefConsumer extends ColorParser.ColorConsumer
	{
		void setFont(String fontName);
	}

	public FontRefParser(FontRefConsumer consumer)
	{
		super(consumer);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		String index = getAttribute(attributes, "idx", parser);
		if (index != null && consumer.getTheme() != null)
		{
			((FontRefConsumer) consumer).setFont(consumer.getTheme().getFontByName(index));
		}
		super.startElement(name, attributes, parser);
	}
}
