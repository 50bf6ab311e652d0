/*
 * Reads the id attribute of a drawing's docPr element as an integer and hands it to the listener,
 * then goes on with the usual start handling.
 */
package com.lanrobex.sdk.word.demo.office.drawing;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

/**
 * Reads a drawing's docPr element and reports its id.
 */
public class AnnotationRefHandler extends ElementHandler
{
	public interface DocPrListener
	{
		void setDocPrId(int id);
	}

	protected DocPrListener listener;

	public AnnotationRefHandler(DocPrListener listener)
	{
		super(-1001, "docPr");
		this.listener = listener;
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		// With no id the listener is not called; an id that is not an integer is wrapped in
		// OOXMLException, so the parse ends as a SAX error.
		String id = getAttribute(attributes, "id", parser);
		if (id != null)
		{
			try
			{
				listener.setDocPrId(Integer.parseInt(id));
			}
			catch (NumberFormatException e)
			{
				throw new OOXMLException(e);
			}
		}
		super.startElement(name, attributes, parser);
	}
}
