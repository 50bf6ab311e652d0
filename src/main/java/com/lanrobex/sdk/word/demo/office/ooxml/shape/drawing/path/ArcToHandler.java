/*
 * Records an arcTo element as one path segment. startElement reads wR, hR, stAng and swAng as raw
 * strings, adds them to the shared PathDescriptor in that order as segment type 5, then lets
 * ElementHandler continue. A missing attribute is passed on as is, with no default substituted.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;

import org.xml.sax.Attributes;

public class ArcToHandler extends ElementHandler{

	private PathDescriptor pathDescriptor;

	public ArcToHandler(PathDescriptor pathDescriptor) {
		super(null);
		this.pathDescriptor = pathDescriptor;
	}
	
	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser)
            throws OOXMLException {
		String wR = getAttribute(attributes, "wR", parser);
		String hR = getAttribute(attributes, "hR", parser);
		String stAng = getAttribute(attributes, "stAng", parser);
		String swAng = getAttribute(attributes, "swAng", parser);
		// segment type 5: arc
		pathDescriptor.addSegment(5, new String[] { wR, hR, stAng, swAng });
		super.startElement(name, attributes, parser);
	}
}
