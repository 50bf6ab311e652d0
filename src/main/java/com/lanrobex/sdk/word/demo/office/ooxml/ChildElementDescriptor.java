package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles a list element: every child of the given name goes to the one handler, others are
 * skipped.
 */
public class ChildElementDescriptor extends ChildHandler
{
	protected String childName;
	protected ChildHandler handler;

	public ChildElementDescriptor(String childName, ChildHandler handler)
	{
		this.childName = childName;
		this.handler = handler;
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException
	{
		if (handler != null && nameMatches(name, childName, parser, null))
		{
			startChildHandler(handler, parser, name, attributes);
		}
		else
		{
			parser.installSkipHandler();
		}
	}
}
