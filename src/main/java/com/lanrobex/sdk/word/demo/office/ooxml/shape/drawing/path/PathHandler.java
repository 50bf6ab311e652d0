/*
 * Parses a path element. startElement reads w, h, fill and stroke, opens a new path on the shared
 * PathDescriptor, and the MapElementHandler base then dispatches each child by local name to one
 * of six segment handlers. All of them hold the same PathDescriptor, so each segment is appended
 * to the path begun here, in document order.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.MapElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;
import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class PathHandler extends MapElementHandler {
	PathDescriptor pathDescriptor;
	public PathHandler(PathDescriptor pathDescriptor) {
		super(-1000, "path");
		this.pathDescriptor = pathDescriptor;	
		
		// Keys are child local names; the map is registered under the same -1000 key this handler
		// was constructed with, and one handler instance per name is reused for every occurrence.
		HashMap<String, ElementHandler> descriptors = new HashMap<String, ElementHandler>();
		descriptors.put("close", new CloseHandler(pathDescriptor));
		descriptors.put("moveTo", new MoveToHandler(pathDescriptor));
		descriptors.put("lnTo", new LineToHandler(pathDescriptor));
		descriptors.put("arcTo", new ArcToHandler(pathDescriptor));
		descriptors.put("quadBezTo", new QuadBezToHandler(pathDescriptor));
		descriptors.put("cubicBezTo", new CubicBezToHandler(pathDescriptor));
		childHandlers.put(-1000, descriptors);
		
	}
	
	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser)
			throws OOXMLException {
		String wValue = getAttribute(attributes, "w", parser);
		String hValue = getAttribute(attributes, "h", parser);
		// Width and height default to 21600 each when absent; a non-integer value makes
		// Integer.parseInt throw.
		int w = 21600;
		if (wValue != null) {
			w = Integer.parseInt(wValue);
		}
		
		int h = 21600;
		if (hValue != null) {
			h = Integer.parseInt(hValue);
		}
		
		String fillString = getAttribute(attributes, "fill", parser);
		// fill and stroke both default to true when the attribute is absent.
		boolean fill = true;
		if (fillString != null) {
			fill = BooleanProperty.parseBoolean(fillString);
		}
		
		String strokeString = getAttribute(attributes, "stroke", parser);
		boolean stroke = true;
		if (strokeString != null) {
			stroke = BooleanProperty.parseBoolean(strokeString);
		}
		
		// Called before delegating, so the path is open before any child adds a segment to it.
		pathDescriptor.beginPath(w, h, fill, stroke);
		super.startElement(name, attributes, parser);
	}

}
