/*
 * Reads each gd element's name and fmla attributes and passes the pair to the consumer; the
 * formula text goes on unparsed, as given.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

/**
 * Reads a shape guide, gd: its name and its formula.
 */
public class GuideParser extends ElementHandler
{
	public interface GuideConsumer
	{
		void addGuide(String name, String formula);
	}

	protected GuideConsumer consumer;

	public GuideParser(GuideConsumer consumer)
	{
		super("gd");
		this.consumer = consumer;
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		String guideName = getAttribute(attributes, "name", parser);
		String formula = getAttribute(attributes, "fmla", parser);
		// A guide lacking either attribute is dropped without error, so the consumer only ever
		// gets both strings.
		if (guideName != null && formula != null)
		{
			consumer.addGuide(guideName, formula);
		}
		super.startElement(name, attributes, parser);
	}
}
