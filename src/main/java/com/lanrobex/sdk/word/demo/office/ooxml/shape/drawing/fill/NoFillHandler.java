/*
 * Reports a noFill element to its FillHandler as a new FillProperties of type UNSET.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;

/**
 * noFill: a fill of type UNSET.
 */
public class NoFillHandler extends ElementHandler
{
	private FillHandler consumer;

	public NoFillHandler(FillHandler consumer)
	{
		super(-1000, "noFill");
		this.consumer = consumer;
	}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException
	{
		// A new object is built at each noFill end, so consumers that keep earlier fills never
		// share one instance.
		FillProperties fill = new FillProperties();
		fill.type = FillProperties.UNSET;
		consumer.setFill(fill);
		super.endElement(parser);
	}
}
