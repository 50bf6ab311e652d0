/*
 * Turns the l, t, r and b attributes of an element into integers and passes them to the consumer
 * when the element starts, then goes on with the usual start handling.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

/**
 * Reads a fillToRect element: the l, t, r and b offsets, in thousandths of a percent, 0 when not
 * given.
 */
public class FillRectHandler extends ElementHandler
{
	public interface FillRectConsumer
	{
		void setFillRect(int offsetBottom, int offsetTop, int offsetLeft, int offsetRight);
	}

	FillRectConsumer consumer;

	public FillRectHandler(int namespaceId, String name, FillRectConsumer consumer)
	{
		super(namespaceId, name);
		this.consumer = consumer;
	}

	/**
	 * A missing attribute gives 0; a value that is not an integer makes Integer.parseInt throw
	 * NumberFormatException out of startElement.
	 */
	private int readOffset(Attributes attributes, String name, OOXMLParser parser)
	{
		String value = getAttribute(attributes, name, parser);
		return value == null ? 0 : Integer.parseInt(value);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		// The arguments follow the consumer's order of bottom, top, left, right, so an element
		// with only l="50000" gives (0, 0, 50000, 0).
		consumer.setFillRect(readOffset(attributes, "b", parser), readOffset(attributes, "t", parser),
				readOffset(attributes, "l", parser), readOffset(attributes, "r", parser));
		super.startElement(name, attributes, parser);
	}
}
