/*
 * Each time a close element starts, adds a close segment with no values to the PathDescriptor it
 * was given.
 */
package com.lanrobex.sdk.word.demo.office.ooxml.shape.drawing.path;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.shape.PathDescriptor;

import org.xml.sax.Attributes;

public class CloseHandler extends ElementHandler {

	private PathDescriptor pathDescriptor;

	public CloseHandler(PathDescriptor pathDescriptor) {
		super(null);
		this.pathDescriptor = pathDescriptor;
	}

	/**
	 * addSegment appends to paths.lastElement(), so beginPath must have run first; on an empty
	 * path list Vector throws NoSuchElementException.
	 */
	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser)
            throws OOXMLException {
		// segment type 0: close
		pathDescriptor.addSegment(0, new String[0]);
		super.startElement(name, attributes, parser);
	}
}
