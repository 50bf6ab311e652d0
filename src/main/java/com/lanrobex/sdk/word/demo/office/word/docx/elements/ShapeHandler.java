package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A VML shape (v:shape) of a pict or an object: its imagedata names the picture's relationship
 * id, which goes to the consumer. Other children are skipped.
 */
public class ShapeHandler extends ElementHandler {
	protected ImageDataHandler imageDataHandler;

	public ShapeHandler(ImageDataHandler.ImageIdConsumer consumer) {
		super(-5, "shape");
		imageDataHandler = new ImageDataHandler(consumer);
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException {
		if (imageDataHandler.accepts(name, parser)) {
			startChildHandler(imageDataHandler, parser, name, attributes);
		} else {
			parser.installSkipHandler();
		}
	}
}
