/*
 * Handles an element whose children follow the fixed order of descriptors, which a subclass must
 * set before any child arrives. Each child is matched from the last matched position onward, so a
 * descriptor can match again, but an earlier one cannot match after a later one.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class SequenceElement extends ElementHandler {
	
	public SequenceElement(int namespaceId, String name) {
		super(namespaceId, name);
	}

	public SequenceElement(String name) {
		super(name);
	}
	
	protected int index;
	protected ChildDescriptor [] descriptors;

	@Override
	public void beginElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		super.beginElement(name, attributes, parser);
		index = 0;
	}
	
	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException 
	{
		ChildHandler [] handlers = new ChildHandler[1];
		
		if (descriptors != null)
		{
			// Example: with descriptors a, b, c and b last matched, index is 1, so a following a
			// is skipped while b or c can still match.
			int i = index;
			int l = descriptors.length;
			
			for (; i < l; i++)
			{
				ChildDescriptor d = descriptors[i];
				if (d.matches(name, parser, handlers))
				{
					index = i;
					break;
				}
			}
			
			// Both an unmatched child and a matched descriptor without a handler are skipped.
			if (handlers[0] == null)
			{
				/* 
				 * Skip the element
				 */
				parser.installSkipHandler();
			}
			else
			{
				handlers[0].beginElement(name, attributes, parser);
				parser.pushHandler(handlers[0]);
			}
		}
		else
		{
			throw new AssertionError();
		}
	}
}
