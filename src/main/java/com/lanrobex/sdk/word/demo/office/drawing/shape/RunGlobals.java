package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.shape.FillChoiceDescriptor;

import org.xml.sax.Attributes;

/**
 * Reads a blip element: its embed attribute, in the relationships namespace, names the picture.
 */
public class RunGlobals extends ElementHandler
{
	protected FillChoiceDescriptor descriptor;

	public RunGlobals(FillChoiceDescriptor descriptor)
	{
		super("blip");
		this.descriptor = descriptor;
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		// The relationships prefix differs from file to file, so the attribute is found by its
		// local name.
		for (int i = 0; i < attributes.getLength(); i++)
		{
			String qName = attributes.getQName(i);
			if (qName.endsWith(":embed"))
			{
				descriptor.setImageId(attributes.getValue(i));
			}
		}
		super.startElement(name, attributes, parser);
	}
}
