/*
 * Collects the three pt children of a cubicBezTo into one six-string array and adds it as segment
 * type 4. startElement resets the array and index for each element; StringOffsetParser then calls
 * setStringPoint per point, filling slots 0-1, then 2-3, then 4-5, and the segment is added on the
 * third point.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;

import org.xml.sax.Attributes;

public class CubicBezToHandler extends PathPointHandler {
	String[] points;
	int pointIndex;
	public CubicBezToHandler(PathDescriptor pathDescriptor) {
		super(pathDescriptor);
	}
	public void setStringPoint(String x, String y) {
		if (pointIndex == 0) {
			points[0] = x;
			points[1] = y;
			pointIndex = 1;
		}
		else if (pointIndex == 1) {
			points[2] = x;
			points[3] = y;
			pointIndex = 2;
		}
		else {
			points[4] = x;
			points[5] = y;
			// segment type 4: cubic bezier
			pathDescriptor.addSegment(4, points);
		}
	}
	
	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser)
            throws OOXMLException {
		// A new array per element, so the next curve writes into fresh storage instead of the
		// array already handed to addSegment.
		points = new String[6];
		pointIndex = 0;
		super.startElement(name, attributes, parser);
	}

}
