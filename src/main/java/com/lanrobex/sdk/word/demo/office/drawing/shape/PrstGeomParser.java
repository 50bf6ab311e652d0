/*
 * Reads a preset geometry element. startElement sets the shape type from the prst name.
 * GuideParser turns each gd child inside avLst into a call to addGuide. endElement then hands the
 * collected names and values to the ShapeBuilder.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.PresetGeometry;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.ShapeBuilder;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * this class parses preset geometry
 * 
 */

public class PrstGeomParser extends SequenceElement implements GuideParser.GuideConsumer
	{
	ShapeBuilder shapeBuilder;
	Vector<String> guideNames = new Vector<String>();
	Vector<String> guideValues = new Vector<String>();

	public PrstGeomParser(ShapeBuilder shapeBuilder)
		{
		super(null);
		this.shapeBuilder = shapeBuilder;

		descriptors = new ChildDescriptor[] { new ChildDescriptor(
				-1000, "avLst", new ChildElementDescriptor("gd",
						new GuideParser(this))) };
		}

	@Override
	public void addGuide(String name, String value)
		{
		// The two vectors stay index-aligned: entry i of guideNames belongs to entry i of
		// guideValues.
		guideNames.add(name);
		guideValues.add(value);
		}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException
		{
		// Guides reach the builder only here, after all gd children have been read.
		shapeBuilder.setGuides(guideNames, guideValues);
		super.endElement(parser);
		}

	@Override
	public void startElement(String uri, Attributes atts, OOXMLParser parser) throws OOXMLException
		{
		// New vectors are made rather than cleared, so lists already given to setGuides are not
		// changed by the next element.
		guideNames = new Vector<String>();
		guideValues = new Vector<String>();

		String prst = getAttribute(atts, "prst", parser);
		int shapeType = PresetGeometry.fromName(prst);
		shapeBuilder.setPresetGeometry(shapeType);

		super.startElement(uri, atts, parser);
		}
	}
