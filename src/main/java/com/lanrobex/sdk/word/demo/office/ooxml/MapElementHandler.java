/*
 * Sends each child element through a two-level table, namespace id and then local name, pushing
 * the handler found there and skipping any child without one, together with its content.
 */
package com.lanrobex.sdk.word.demo.office.ooxml;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Children go to the handler found under their namespace id and local name, in any order; others
 * are skipped.
 */
public class MapElementHandler extends ElementHandler
{
	/**
	 * Keyed by namespace id, then by local name; while it stays empty, every child is skipped.
	 */
	protected HashMap<Integer, HashMap<String, ? extends ChildHandler>> childHandlers = new HashMap<Integer, HashMap<String, ? extends ChildHandler>>();

	public MapElementHandler(String name)
	{
		super(name);
	}

	public MapElementHandler(int namespaceId, String name)
	{
		super(namespaceId, name);
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException
	{
		// When no namespace is found for the child's name, the default namespace is tried; if that
		// is null too, the child is skipped.
		OOXMLNameSpace ns = parser.findNamespaceByPrefix(name);
		if (ns == null)
		{
			ns = parser.getDefaultNamespace();
		}
		ChildHandler handler = null;
		if (ns != null)
		{
			HashMap<String, ? extends ChildHandler> handlers = childHandlers.get(ns.id);
			if (handlers != null)
			{
				handler = handlers.get(getLocalName(name, parser));
			}
		}
		if (handler != null)
		{
			startChildHandler(handler, parser, name, attributes);
		}
		else
		{
			parser.installSkipHandler();
		}
	}
}
