package com.lanrobex.sdk.word.demo.office.ooxml;

import org.xml.sax.Attributes;

/**
 * An element whose value is its text, e.g. &lt;dc:title&gt;Report&lt;/dc:title&gt;. The text,
 * empty when the element has none, is handed to handleContent when the element ends.
 */
public abstract class NamedHandler extends ElementHandler
{
	protected StringBuilder content = new StringBuilder();

	public NamedHandler(int namespaceId, String name)
	{
		super(namespaceId, name);
	}

	protected abstract void handleContent(String content, OOXMLParser parser) throws OOXMLException;

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		content.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		content.append(ch, start, length);
	}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException
	{
		handleContent(content.toString(), parser);
	}
}
