package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.SAXException;

/**
 * Gets the end tags of the children that a container element handled in place (see
 * ContainerHandler), innermost first.
 */
public interface EndElementHandler
{
	public void end(OOXMLParser parser, String name) throws SAXException;
}
