package com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.text;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads lnSpc. As with bullet sizes, a negative spacing is a percentage and a positive one is in
 * points: spcPct val 90000 gives -90, spcPts val 1200 gives 12.
 */
public class LineSpacingHandler extends ElementHandler
{
	public interface LineSpacingConsumer
	{
		void setLineSpacing(int spacing);
	}

	protected LineSpacingConsumer consumer;

	public LineSpacingHandler(LineSpacingConsumer consumer)
	{
		super(-1000, "lnSpc");
		this.consumer = consumer;
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException
	{
		String localName = getLocalName(name, parser);
		String value = getAttribute(attributes, "val", parser);
		if (value != null && localName.equals("spcPct"))
		{
			consumer.setLineSpacing(-(Integer.parseInt(value) / 1000));
		}
		else if (value != null && localName.equals("spcPts"))
		{
			consumer.setLineSpacing(Integer.parseInt(value) / 100);
		}
		else
		{
			parser.installSkipHandler();
		}
	}
}
