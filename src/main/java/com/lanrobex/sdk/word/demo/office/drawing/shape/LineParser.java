/*
 * Builds a LineStyle for a line element and hands it to a LineChoiceConsumer. startElement creates
 * a fresh LineStyle and reads its width. Fill child handlers report back through setFill, and
 * prstDash children set the dash type. endElement then passes the finished style to addLine. The
 * lineStyle field is the shared state, so setFill and parseDash only work between startElement and
 * endElement.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.GradFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.NoFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.PatternFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.SolidFillHandler;
import com.lanrobex.sdk.word.demo.office.theme.FillProperties;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.theme.LineStyle;
import com.lanrobex.sdk.word.demo.office.theme.ThemeStore;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * class for handling line properties
 * 
 */

public class LineParser extends SequenceElement implements FillHandler
	{
	LineChoiceConsumer lineConsumer;
	LineStyle lineStyle;

	public LineParser(LineChoiceConsumer lineConsumer)
		{
		super(-1000, null);
		this.lineConsumer = lineConsumer;
		// Each fill handler is given this parser as its FillHandler, so whichever fill child
		// appears ends in setFill.
		descriptors = new ChildDescriptor[] {
				new ChildDescriptor(-1000, "noFill",
						new NoFillHandler(this)),
				new ChildDescriptor(-1000, "solidFill",
						new SolidFillHandler(this)),
				new ChildDescriptor(-1000, "gradFill",
						new GradFillHandler(this)),
				new ChildDescriptor(-1000, "pattFill",
						new PatternFillHandler(this)), };
		}

	@Override
	public void setFill(FillProperties fill)
		{
		// Later checks override earlier ones. fillState starts at 1 and drops to 0 only for type
		// -1. The colour is taken from startColor, then replaced by the first entry of colors when
		// that list is non-empty, so with both set, colors wins.
		lineStyle.fillState = 1;

		if (fill.type == -1)
			lineStyle.fillState = 0;

		if (fill.type == 0)
			lineStyle.color = fill.startColor;

		if (fill.startColor != null)
			lineStyle.color = fill.startColor;
		if (fill.colors != null && fill.colors.size() > 0)
			lineStyle.color = fill.colors.elementAt(0);
		}

	private void parseDash(OOXMLParser parser, Attributes atts)
		{
		// Values not listed leave dashType unchanged. Both dashDot and sysDashDot map to 3.
		String value = getAttribute(atts, "val", parser);
		if (value != null)
			{
			if (value.equals("solid")) lineStyle.dashType = 0;
			if (value.equals("dot")) lineStyle.dashType = 2;
			if (value.equals("dash")) lineStyle.dashType = 6;
			if (value.equals("lgDash")) lineStyle.dashType = 7;
			if (value.equals("dashDot")) lineStyle.dashType = 3;
			if (value.equals("lgDashDot")) lineStyle.dashType = 9;
			if (value.equals("sysDash")) lineStyle.dashType = 1;
			if (value.equals("sysDot")) lineStyle.dashType = 5;
			if (value.equals("sysDashDot")) lineStyle.dashType = 3;
			if (value.equals("sysDashDotDot")) lineStyle.dashType = 4;
			}
		}

	@Override
	public ThemeStore getTheme()
		{
		return lineConsumer.getTheme();
		}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes atts) throws SAXException
		{
		String localName = getLocalName(name, parser);
		// prstDash has no descriptor of its own, so it is read here before the child is passed on.
		if (localName.compareTo("prstDash") == 0) parseDash(parser, atts);
		super.startChildElement(parser, name, atts);
		}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException
		{
		// The same LineStyle object is handed over. The next startElement assigns a new one, so
		// later elements do not write into it.
		lineConsumer.addLine(lineStyle);
		super.endElement(parser);
		}

	@Override
	public void startElement(String uri, Attributes atts, OOXMLParser parser) throws OOXMLException
		{
		lineStyle = new LineStyle();

		String w = getAttribute(atts, "w", parser);
		// Without a w attribute, width keeps the LineStyle default. A non-numeric value throws
		// NumberFormatException.
		if (w != null) lineStyle.width = Integer.parseInt(w);

		super.startElement(uri, atts, parser);
		}
	}
