package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Takes the children of a container element as they start (see ContainerHandler). It hands a child
 * to a pushed handler, skips it, or handles it in place.
 */
public interface StartElementHandler
{
	public void start(OOXMLParser parser, String name, Attributes attributes) throws SAXException;
}
