/*
 * Passes the x and y attributes of an element to a StringPointConsumer as raw strings and leaves
 * any parsing to the consumer.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

public class StringOffsetParser extends ElementHandler
	{
	public interface StringPointConsumer
		{
		void setStringPoint(String x, String y);
		}

	StringPointConsumer stringPointConsumer;

	public StringOffsetParser(StringPointConsumer stringPointConsumer)
		{
		super(null);
		this.stringPointConsumer = stringPointConsumer;
		}

	@Override
	public void startElement(String uri, Attributes atts, OOXMLParser parser) throws OOXMLException
		{
		super.startElement(uri, atts, parser);
		String xs = getAttribute(atts, "x", parser);
		String ys = getAttribute(atts, "y", parser);
		// Both attributes and a consumer must be present. Since nothing is parsed here,
		// non-numeric values do not throw.
		if (xs != null && ys != null && stringPointConsumer != null)
			stringPointConsumer.setStringPoint(xs, ys);
		}
	}
