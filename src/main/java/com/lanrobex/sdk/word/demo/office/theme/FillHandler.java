/*
 * Collects the fills of a fill style list and passes each one to a FillConsumer. Each fill element
 * name maps to a handler that reports back to this object. setFill forwards every fill to
 * consumer.accept in document order, and getTheme hands the consumer's theme down to the child
 * parsers.
 */
package com.lanrobex.sdk.word.demo.office.theme;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.MapElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.drawingml.parsers.fill.FillConsumer;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillChoiceHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.GradFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.NoFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.PatternFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.SolidFillHandler;

import java.util.HashMap;

/**
 * Reads a fill style list: each DrawingML fill child, in any order and number, goes to the
 * consumer.
 */
public class FillHandler extends MapElementHandler
		implements com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillHandler
{
	protected FillConsumer consumer;

	public FillHandler(FillConsumer consumer)
	{
		super(null);
		this.consumer = consumer;
		// One handler per element name is created here and reused for every occurrence of that
		// name in the list.
		HashMap<String, ChildHandler> fills = new HashMap<String, ChildHandler>();
		fills.put("noFill", new NoFillHandler(this));
		fills.put("solidFill", new SolidFillHandler(this));
		fills.put("gradFill", new GradFillHandler(this));
		fills.put("blipFill", new FillChoiceHandler(this));
		fills.put("pattFill", new PatternFillHandler(this));
		// -1000 is the id ThemePart gives the DrawingML main namespace.
		childHandlers.put(-1000, fills);
	}

	@Override
	public void setFill(FillProperties fill)
	{
		// Every fill reported by a child handler reaches the consumer here, with no filtering or
		// deduplication, so a list of three fills gives three accept calls.
		consumer.accept(fill);
	}

	@Override
	public ThemeStore getTheme()
	{
		return consumer.getTheme();
	}
}
