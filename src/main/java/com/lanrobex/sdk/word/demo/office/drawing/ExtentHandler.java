/*
 * Reads the width and height of an extent element and forwards them as ints to the listener given
 * at construction; AnchorImage and InlineImage use this to record their image size.
 */
package com.lanrobex.sdk.word.demo.office.drawing;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;

import org.xml.sax.Attributes;

/**
 * Handles the extent element.
 * Reports the cx and cy attributes to the listener while reading the attributes.
 */
public class ExtentHandler extends ElementHandler {
	
	public interface ExtentListener {
		public void onExtent(int aWidth, int aHeight, OOXMLParser parser);
	}
	
	protected ExtentListener anchorObserver;
	
	public ExtentHandler(ExtentListener anAnchor) {
		super(-1001, "extent");
		anchorObserver = anAnchor;
	}
	
	@Override
	public void startElement(String url, Attributes attributes, OOXMLParser parser)
			throws OOXMLException {
		super.startElement(url, attributes, parser);
		
		
		// The attributes are looked up by qualified name through SAX, so they must appear without
		// a prefix.
		final String widthStr = attributes.getValue("cx");
		final String heightStr = attributes.getValue("cy");
		
		
		// Both attributes are required; if either is missing, the element is rejected with
		// OOXMLException and the listener is never called.
		if (widthStr != null && heightStr != null) {
			OOXMLIntegerValue width = new OOXMLIntegerValue();
			width.setFromString(widthStr);
			OOXMLIntegerValue height = new OOXMLIntegerValue();
			height.setFromString(heightStr);
			
			anchorObserver.onExtent(width.getValue(), height.getValue(), parser);
		} else {
			throw new OOXMLException();
		}
	}

}
