/*
 * Reads the x and y attributes of an element and hands them as integers to a PointConsumer. The
 * consumer is the only state it holds, so one instance can serve repeated elements.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

/**
 * class for parsing offset tag
 * 
 */

public class OffsetParser extends ElementHandler
	{
	public interface PointConsumer
		{
		void setPoint(int x, int y);
		}

	PointConsumer pointConsumer;

	public OffsetParser(PointConsumer pointConsumer)
		{
		super(null);
		this.pointConsumer = pointConsumer;
		}

	@Override
	public void startElement(String uri, Attributes atts, OOXMLParser parser) throws OOXMLException
		{
		super.startElement(uri, atts, parser);
		String xs = getAttribute(atts, "x", parser);
		String ys = getAttribute(atts, "y", parser);
		// Nothing is reported unless both attributes and a consumer are present. A non-numeric or
		// out-of-range value makes Integer.parseInt throw NumberFormatException.
		if (xs != null && ys != null && pointConsumer != null)
			pointConsumer.setPoint(Integer.parseInt(xs), Integer.parseInt(ys));
		}
	}
