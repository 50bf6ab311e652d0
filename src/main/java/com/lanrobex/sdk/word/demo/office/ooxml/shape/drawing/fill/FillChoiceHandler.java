/*
 * Parses an element through the inherited BlipFillParser and hands the result to the FillHandler
 * given at construction. startElement creates a fresh FillProperties of type 3 before delegating,
 * and endElement passes it to the consumer before delegating, so each element yields its own
 * object.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.shape.FillChoiceDescriptor;
import com.lanrobex.sdk.word.demo.office.drawing.shape.BlipFillParser;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;

import org.xml.sax.Attributes;

public class FillChoiceHandler extends BlipFillParser {
	private FillHandler consumer;
	/**
	 * Static, so every instance passes the same FillChoiceDescriptor to the superclass.
	 */
	static FillChoiceDescriptor descriptor = new FillChoiceDescriptor();
	public FillChoiceHandler(FillHandler propertiesConsumer) {
		super(descriptor);
		consumer = propertiesConsumer;
	}
	
	FillProperties fillProperties;
	
	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		consumer.setFill(fillProperties);
		super.endElement(parser);
	}
	
	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser)
			throws OOXMLException {
		fillProperties = new FillProperties();
		fillProperties.type = 3;
		super.startElement(name, attributes, parser);
	}

	
}
