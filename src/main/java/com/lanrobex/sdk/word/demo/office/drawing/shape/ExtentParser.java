/*
 * Reads the cx and cy attributes of an element and hands them as integers to a SizeConsumer. The
 * consumer is the only state it holds, so one instance can serve repeated elements.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

/**
 * class for parsing extent element
 * 
 */

public class ExtentParser extends ElementHandler
	{
	public interface SizeConsumer
		{
		void setSize(int cx, int cy);
		}

	SizeConsumer sizeConsumer;

	public ExtentParser(SizeConsumer sizeConsumer)
		{
		super(null);
		this.sizeConsumer = sizeConsumer;
		}

	@Override
	public void startElement(String uri, Attributes atts, OOXMLParser parser) throws OOXMLException
		{
		super.startElement(uri, atts, parser);
		String cxs = getAttribute(atts, "cx", parser);
		String cys = getAttribute(atts, "cy", parser);
		// Nothing is reported unless both attributes and a consumer are present. A non-numeric or
		// out-of-range value makes Integer.parseInt throw NumberFormatException.
		if (cxs != null && cys != null && sizeConsumer != null)
			sizeConsumer.setSize(Integer.parseInt(cxs), Integer.parseInt(cys));
		}
	}
