package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

/**
 * Reads a text font element (latin, ea, cs, sym, buFont): panose, typeface, pitchFamily and
 * charset, in that order, null where absent.
 */
public class TextFontHandler extends ElementHandler
{
	public interface TextFontConsumer
	{
		void setFontNames(String panose, String typeface, String pitchFamily, String charset);
	}

	protected TextFontConsumer consumer;

	public TextFontHandler(TextFontConsumer consumer)
	{
		super(null);
		this.consumer = consumer;
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		consumer.setFontNames(getAttribute(attributes, "panose", parser), getAttribute(attributes, "typeface", parser),
				getAttribute(attributes, "pitchFamily", parser), getAttribute(attributes, "charset", parser));
		super.startElement(name, attributes, parser);
	}
}
