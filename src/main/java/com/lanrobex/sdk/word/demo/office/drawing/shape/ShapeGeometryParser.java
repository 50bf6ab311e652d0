/*
 * Collects a shape's geometry from three lists. Adjust guides from avLst, formula guides from
 * gdLst, and paths from pathLst each go through their own handler. startElement clears every
 * collector and the builder's path index. endElement passes the guide names and formulas and the
 * path descriptor to the ShapeBuilder.
 */
package com.lanrobex.sdk.word.demo.office.drawing.shape;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChildElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.ShapeBuilder;
import com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path.PathHandler;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * This class receives the shape parameters and stores the values to the shape.
 * 
 */
public class ShapeGeometryParser extends SequenceElement {
	/**
	 * Keeps parallel vectors, so names.get(i) pairs with values.get(i); reset must run before
	 * addGuide, since both vectors start null.
	 */
	static class GuideListCollector implements GuideHandler.GuideCollector {

		Vector<String> values;
		Vector<String> names;

		@Override
		public void addGuide(String name, String formula) {
			names.add(name);
			values.add(formula);
		}

		@Override
		public void reset() {
			// New vectors are created rather than cleared, so lists already handed to the builder
			// are not emptied by a later element.
			this.names = new Vector<String>();
			this.values = new Vector<String>();
		}
	}

	ShapeBuilder shapeBuilder;

	/**
	 * Separate collectors keep adjust values and formula guides apart.
	 */
	GuideListCollector avGuides = new GuideListCollector();
	GuideListCollector guideList = new GuideListCollector();
	
	PathDescriptor pathBuilder;

	public ShapeGeometryParser(ShapeBuilder builder) {
		super(null);

		pathBuilder = new PathDescriptor();

		shapeBuilder = builder;
		descriptors = new ChildDescriptor[] {
				new ChildDescriptor(-1000, "avLst",
						new ChildElementDescriptor("gd", new GuideHandler(
								avGuides))),
				new ChildDescriptor(-1000, "gdLst",
						new ChildElementDescriptor("gd", new GuideHandler(
								guideList))),
				new ChildDescriptor(-1000, "pathLst",
						new ChildElementDescriptor("path", new PathHandler(
								pathBuilder)))

		};
	}

	/**
	 * Passes the collected guides and path to the shape builder.
	 */
	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		// The base class finishes first, then the collected data is handed over.
		super.endElement(parser);

		// The builder receives the collector's own vectors.
		shapeBuilder.setAdjustValues(avGuides.names, avGuides.values);
		shapeBuilder.setGuides(guideList.names, guideList.values);
		
		shapeBuilder.setPath(pathBuilder);
	}

	@Override
	public void startElement(String uri, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		// Cleared before the base class starts, so children parsed within this element fill empty
		// collectors.
		avGuides.reset();
		guideList.reset();
		pathBuilder.reset();
		shapeBuilder.setPathIndex(0);

		super.startElement(uri, attrs, parser);
	}
}
