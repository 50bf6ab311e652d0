package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles one element while it is on the parser's handler stack: its start (startElement), its
 * children (startChildElement), its text and its end (endElement). A child that the handler
 * neither hands to a pushed handler nor skips is handled in place; its end tag comes back here and
 * is only counted.
 */
public abstract class ChildHandler
{
	/** 0 stands for the part's default namespace. */
	protected int namespaceId;
	protected String tagName;
	/** Children handled in place whose end tags are still to come. */
	protected int openChildren;

	public ChildHandler()
	{
	}

	public ChildHandler(String name)
	{
		this.tagName = name;
	}

	public ChildHandler(int namespaceId, String name)
	{
		this.namespaceId = namespaceId;
		this.tagName = name;
	}

	/**
	 * A qualified name matches when its local part is the expected name and, with a namespace
	 * given, its prefix is that namespace's prefix. Without a namespace the local name decides.
	 */
	public static boolean nameMatches(String name, String expected, OOXMLParser parser, OOXMLNameSpace ns)
	{
		if (expected == null || name == null)
		{
			return false;
		}
		int colon = name.indexOf(':');
		if (!name.substring(colon + 1).equals(expected))
		{
			return false;
		}
		return ns == null || ns.getPrefix().equals(name.substring(0, colon + 1));
	}

	public String getTagName()
	{
		return tagName;
	}

	public OOXMLNameSpace getNamespace(OOXMLParser parser)
	{
		if (namespaceId == 0)
		{
			return parser.getDefaultNamespace();
		}
		return parser.findNamespaceById(namespaceId);
	}

	/**
	 * A handler without a tag name takes any element.
	 */
	public boolean accepts(String name, OOXMLParser parser)
	{
		return tagName == null || nameMatches(name, tagName, parser, getNamespace(parser));
	}

	public String getLocalName(String name, OOXMLParser parser)
	{
		return name.substring(name.indexOf(':') + 1);
	}

	/**
	 * The attribute under its plain name, else under this handler's namespace prefix.
	 */
	public String getAttribute(Attributes attributes, String name, OOXMLParser parser)
	{
		String value = attributes.getValue(name);
		if (value == null)
		{
			OOXMLNameSpace ns = getNamespace(parser);
			if (ns != null && ns.getPrefix().length() > 0)
			{
				value = attributes.getValue(ns.getPrefix() + name);
			}
		}
		return value;
	}

	public boolean lookForNamespaces()
	{
		return true;
	}

	public boolean acceptsText()
	{
		return true;
	}

	public boolean isSkipped()
	{
		return false;
	}

	/**
	 * Called by the parent before this handler is pushed for an element.
	 */
	public void beginElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		openChildren = 0;
		startElement(name, attributes, parser);
	}

	/**
	 * The element starts; its attributes are here.
	 */
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
	}

	/**
	 * A child starts. Unknown children are skipped with everything in them.
	 */
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException
	{
		parser.installSkipHandler();
	}

	/**
	 * Begins the handler for the starting child and pushes it.
	 */
	public void startChildHandler(ChildHandler handler, OOXMLParser parser, String name, Attributes attributes) throws OOXMLException
	{
		handler.beginElement(name, attributes, parser);
		parser.pushHandler(handler);
	}

	public void characters(OOXMLParser parser, char[] ch, int start, int length) throws SAXException
	{
		if (acceptsText())
		{
			characters(ch, start, length);
		}
	}

	public void characters(char[] ch, int start, int length)
	{
	}

	/**
	 * An end tag reached this handler: a child handled in place ends, or the element itself does,
	 * and then the handler is popped and its parent told.
	 */
	public void endElement(OOXMLParser parser, String name) throws SAXException
	{
		if (openChildren > 0)
		{
			openChildren--;
			return;
		}
		endElement(parser);
		parser.popHandler();
		ChildHandler parent = parser.currentHandler();
		if (parent != null)
		{
			parent.onChildEnd(this);
		}
	}

	/**
	 * A child handler that this handler started has ended and is off the stack.
	 */
	public void onChildEnd(ChildHandler child)
	{
	}

	/**
	 * The element ends.
	 */
	protected void endElement(OOXMLParser parser) throws OOXMLException
	{
	}
}
