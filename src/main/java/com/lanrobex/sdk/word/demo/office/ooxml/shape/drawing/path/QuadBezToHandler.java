/*
 * Collects the two pt children of a quadBezTo into a four-string array and adds it as segment type
 * 3. The first point fills slots 0-1, the second fills slots 2-3 and adds the segment;
 * startElement resets the array and index for each element.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;

import org.xml.sax.Attributes;

public class QuadBezToHandler extends PathPointHandler {
	String[] points;
	int pointIndex;
	public QuadBezToHandler(PathDescriptor pathDescriptor) {
		super(pathDescriptor);
	}
	
	public void setStringPoint(String x, String y) {
		if (pointIndex == 0) {
			points[0] = x;
			points[1] = y;
			pointIndex = 1;
		}
		else {
			points[2] = x;
			points[3] = y;
			// segment type 3: quadratic bezier
			pathDescriptor.addSegment(3, points);
		}
	}
	
	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser)
            throws OOXMLException {
		points = new String[4];
		pointIndex = 0;
		super.startElement(name, attributes, parser);
	}

}
