/*
 * Routes the children of a shape properties element to handlers that all write into one
 * ShapeBuilder. These cover the transform, custom or preset geometry, several fill kinds and the
 * line. The handlers are built once in the constructor and reused for each matching child.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.ShapeBuilder;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.FillChoiceHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.GradFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.NoFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.PatternFillHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.fill.SolidFillHandler;

/**
 * Class for parsing shape properties tag
 * 
 * 
 */

public class SpPrParser extends SequenceElement
	{
	public SpPrParser(ShapeBuilder shapeBuilder)
		{
		super(null);
		// The builder serves as fill target for every fill handler and as LineChoiceConsumer for
		// LineParser, so fills and lines both land on the shape being built. blipFill goes through
		// FillChoiceHandler rather than a dedicated parser.
		descriptors = new ChildDescriptor[] {
				new ChildDescriptor(-1000, "xfrm", new XfrmParser(shapeBuilder)),
				new ChildDescriptor(-1000, "custGeom",
						new ShapeGeometryParser(shapeBuilder)),
				new ChildDescriptor(-1000, "prstGeom", new PrstGeomParser(
						shapeBuilder)),
				new ChildDescriptor(-1000, "noFill", new NoFillHandler(
						shapeBuilder)),
				new ChildDescriptor(-1000,
						"solidFill",
						new SolidFillHandler(shapeBuilder)),
				new ChildDescriptor(-1000,
						"gradFill",
						new GradFillHandler(shapeBuilder)),
				new ChildDescriptor(-1000, "blipFill", new FillChoiceHandler(
						shapeBuilder)),
				new ChildDescriptor(-1000, "pattFill", new PatternFillHandler(
						shapeBuilder)),
				new ChildDescriptor(
						-1000,
						"ln",
						new LineParser(shapeBuilder)), };
		}
	}
