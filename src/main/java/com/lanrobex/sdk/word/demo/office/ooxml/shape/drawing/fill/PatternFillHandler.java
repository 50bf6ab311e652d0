/*
 * Builds a pattern fill from a pattFill element and reports it to its FillHandler when the element
 * ends. The fill is created at the start tag, filled in by the colour parsers of the fgClr and
 * bgClr children, and handed over at the end tag. Scheme colours and the theme are looked up
 * through the consumer.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill;

import com.lanrobex.sdk.word.demo.graphics.Color2;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ColorParser;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import org.xml.sax.Attributes;

/**
 * pattFill: a fill of type 1 (pattern) with the foreground colour as start colour and the
 * background colour as end colour.
 */
public class PatternFillHandler extends SequenceElement implements ColorParser.ColorConsumer
{
	private FillHandler consumer;
	FillProperties fillProperties;

	public PatternFillHandler(FillHandler consumer)
	{
		super(-1000, "pattFill");
		this.consumer = consumer;
		// Both colour parsers report back to this object, and setColor tells the two apart by the
		// element name it receives.
		descriptors = new ChildDescriptor[] {
				new ChildDescriptor(-1000, "fgClr", new ColorParser(this)),
				new ChildDescriptor(-1000, "bgClr", new ColorParser(this)), };
	}

	@Override
	public void setColor(String name, Color2 color)
	{
		// Any name other than fgClr is taken as the background, so it sets the end colour.
		if (name.equals("fgClr"))
		{
			fillProperties.startColor = color;
		}
		else
		{
			fillProperties.endColor = color;
		}
	}

	@Override
	public Color2 getSchemeColor(String name)
	{
		return consumer.getTheme().findColor(name);
	}

	@Override
	public ThemeStore getTheme()
	{
		return consumer.getTheme();
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		// Creating a new object at each start lets every pattFill, even one reusing this handler,
		// get its own fill. A colour child that is absent leaves its colour unset.
		fillProperties = new FillProperties();
		fillProperties.type = 1;
		super.startElement(name, attributes, parser);
	}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException
	{
		// The fill is reported only here, after both colour children have been read.
		consumer.setFill(fillProperties);
		super.endElement(parser);
	}
}
