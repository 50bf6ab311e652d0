/*
 * Reads a transform element into a ShapeBuilder. startElement applies rot, flipH and flipV from
 * attributes. The off, ext, chOff and chExt children then go through OffsetParser and
 * ExtentParser, each with its own consumer. The offset and extent consumers convert values by the
 * builder's scale dpi when a scale is enabled, and otherwise with UnitConverter.emuToEighths. The
 * child offset and child extent consumers pass the raw numbers on unchanged.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.ShapeBuilder;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.util.UnitConverter;

import org.xml.sax.Attributes;

/**
 * class for parsing the transform tag
 * 
 */

public class XfrmParser extends SequenceElement
	{
	ShapeBuilder shapeBuilder;

	/**
	 * Receives the off child. Both coordinates go through the same branch, so x and y always end
	 * in the same unit.
	 */
	private static class OffsetConsumer implements OffsetParser.PointConsumer
		{
		ShapeBuilder shapeBuilder;

		OffsetConsumer(ShapeBuilder shapeBuilder)
			{
			this.shapeBuilder = shapeBuilder;
			}

		@Override
		public void setPoint(int x, int y)
			{
			// The scale branch is taken only when a scale exists and is enabled.
			if (shapeBuilder.getScale() != null && shapeBuilder.getScale().isEnabled())
				{
				// convert using the scale's resolution
				int dpi = shapeBuilder.getScale().getDpi();
				// With dpi 96, x = 9600 gives 576*9600/96/72 = 800. Integer division truncates,
				// and 576*x is computed in long.
				x = (int) (576L * x / dpi / 72);
				y = (int) (576L * y / dpi / 72);
				shapeBuilder.setOffset(x, y);
				}
			else
				{
				shapeBuilder.setOffset(UnitConverter.emuToEighths(x),
						UnitConverter.emuToEighths(y));
				}

			}
		}

	private static class ExtentConsumer implements ExtentParser.SizeConsumer
		{
		ShapeBuilder shapeBuilder;

		ExtentConsumer(ShapeBuilder shapeBuilder)
			{
			this.shapeBuilder = shapeBuilder;
			}

		@Override
		public void setSize(int cx, int cy)
			{
			// This is the same scale test as in OffsetConsumer, so the offset and extent of one
			// shape use the same unit.
			if (shapeBuilder.getScale() != null && shapeBuilder.getScale().isEnabled())
				{
				// convert using the scale's resolution
				int dpi = shapeBuilder.getScale().getDpi();
				// Same formula as offsets: with dpi 96, cx = 19200 gives 1600. The product
				// 576*cx is computed in long.
				cx = (int) (576L * cx / dpi / 72);
				cy = (int) (576L * cy / dpi / 72);
				shapeBuilder.setExtent(cx, cy);
				}
			else
				{
				shapeBuilder.setExtent(UnitConverter.emuToEighths(cx),
						UnitConverter.emuToEighths(cy));
				}

			}
		}

	/**
	 * chOff values are stored as read, with no unit conversion, unlike OffsetConsumer.
	 */
	private static class ChildOffsetConsumer implements
			OffsetParser.PointConsumer
		{
		ShapeBuilder shapeBuilder;

		ChildOffsetConsumer(ShapeBuilder shapeBuilder)
			{
			this.shapeBuilder = shapeBuilder;
			}

		@Override
		public void setPoint(int x, int y)
			{
			shapeBuilder.setChildOffset(x, y);
			}
		}

	/**
	 * chExt values are likewise stored unconverted, unlike ExtentConsumer.
	 */
	private static class ChildExtentConsumer implements
			ExtentParser.SizeConsumer
		{
		ShapeBuilder shapeBuilder;

		ChildExtentConsumer(ShapeBuilder shapeBuilder)
			{
			this.shapeBuilder = shapeBuilder;
			}

		@Override
		public void setSize(int cx, int cy)
			{
			shapeBuilder.setChildExtent(cx, cy);
			}
		}

	public XfrmParser(ShapeBuilder shapeBuilder)
		{
		super(null);
		this.shapeBuilder = shapeBuilder;
		descriptors = new ChildDescriptor[] {
				new ChildDescriptor(-1000, "off",
						new OffsetParser(new OffsetConsumer(shapeBuilder))),
				new ChildDescriptor(-1000, "ext", new ExtentParser(
						new ExtentConsumer(shapeBuilder))),
				new ChildDescriptor(-1000, "chOff", new OffsetParser(
						new ChildOffsetConsumer(shapeBuilder))),
				new ChildDescriptor(-1000, "chExt", new ExtentParser(
						new ChildExtentConsumer(shapeBuilder))), };
		}

	@Override
	public void startElement(String uri, Attributes atts, OOXMLParser parser) throws OOXMLException
		{
		String rot = getAttribute(atts, "rot", parser);
		// Each attribute is applied only when present, so an absent rot or flip leaves whatever
		// the builder already holds. A non-numeric rot throws NumberFormatException.
		if (rot != null) shapeBuilder.setRotation(UnitConverter.degreesToFixedPoint(Integer.parseInt(rot)));

		String flipH = getAttribute(atts, "flipH", parser);
		if (flipH != null) shapeBuilder.setFlipH(BooleanProperty.parseBoolean(flipH));

		String flipV = getAttribute(atts, "flipV", parser);
		if (flipV != null) shapeBuilder.setFlipV(BooleanProperty.parseBoolean(flipV));

		// Attributes are handled before super.startElement, so rotation and flips are set before
		// any offset or extent child arrives.
		super.startElement(uri, atts, parser);
		}
	}
