/*
 * Handles an element whose content must be exactly one child accepted by a single handler: the
 * first child goes to that handler, and a rejected first child or any second child raises
 * OOXMLException.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChoiceElement extends ElementHandler {
	
	protected ChildHandler handler;
	protected boolean done;

	public ChoiceElement(int namespaceId, String name, ChildHandler handler) {
		super(namespaceId, name);
		this.handler = handler;
	}
	
	public ChoiceElement(String name, ChildHandler handler) {
		super(name);
		this.handler = handler;
	}

	@Override
	public void beginElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		// Reset for each element so the same instance can handle the next occurrence.
		done = false;
	}
	
	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException 
	{
		if (!done)
		{
			if (handler.accepts(name, parser))
			{
				startChildHandler(handler, parser, name, attributes);
				done = true;
			}
			else
			{
				throw new OOXMLException();
			}
		}
		else
		{
			throw new OOXMLException();
		}
	}
}
