/*
 * Handles an object element by recording the raw bytes it spans and reporting it as an embedded
 * object. startElement hands the saver to the parser and reads the original size. Shape children
 * go to a ShapeHandler built with this handler, and its ImageIdConsumer role sets imageId.
 * endElement clears the saver, measures the byte range and calls addObject on the
 * BodyContentListener. Per-element fields are reset at each start, so one instance can serve
 * several objects in turn.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.FieldIds;
import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ObjectHandler extends ElementHandler implements ImageDataHandler.ImageIdConsumer {

	protected WeakReference<OOXMLParser.OOXMLSaver> saverRef;
	protected WeakReference<BodyContentListener> consumerRef;

	protected String imageId;
	/**
	 * Created once in the constructor and reused for every shape child.
	 */
	protected ShapeHandler shapeHandler;

	public ObjectHandler(BodyContentListener consumer, OOXMLParser.OOXMLSaver saver) {
		super("object");
		if(saver != null) {
			saverRef = new WeakReference<OOXMLParser.OOXMLSaver>(saver);
		}
		if(consumer != null) {
			consumerRef = new WeakReference<BodyContentListener>(consumer);
		}
		shapeHandler = new ShapeHandler(this);
	}

	@Override
	public void startChildElement(OOXMLParser parser, String arg1,
			Attributes attrs) throws SAXException {
		// Only shape children are handled. Any other child is
		// skipped.
		String tag = getLocalName(arg1, parser);

		if(tag.compareTo("shape") == 0) {
			startChildHandler(shapeHandler, parser, arg1, attrs);
		}
		else {
			parser.installSkipHandler();
		}
	}

	/**
	 * -1 marks a missing dxaOrig or dyaOrig attribute.
	 */
	protected int origWidth = -1;
	protected int origHeight = -1;

	@Override
	protected void endElement(OOXMLParser parser)
			throws OOXMLException {
		super.endElement(parser);
		parser.clearSaver();
		try {
			int endPosition = saverRef.get().getCurrentPosition();
			// The span runs from the saver's byte position to its current position; start 100 and
			// current 350 give an UnknownData of length 250.
			int startPosition = (int)saverRef.get().getBytePosition();
			UnknownData unknown = new UnknownData(FieldIds.thirdId, startPosition, endPosition - startPosition);
			// If either dimension is missing, -1 is sent for both; otherwise each is multiplied by
			// 635, so dxaOrig 1440 becomes 914400.
			if(origWidth == -1 || origHeight == -1) {
				consumerRef.get().addObject(imageId, -1, -1, unknown);
			}
			else {
				consumerRef.get().addObject(imageId, 635 * origWidth, 635 * origHeight, unknown);
			}
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
		
	}

	public void setImageId(String imagePointer) {
		this.imageId = imagePointer;
	}

	@Override
	public void startElement(String uri, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		super.startElement(uri, attrs, parser);
		try {
			parser.setSaver(saverRef.get());
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
		
		origWidth = -1;
		origHeight = -1;
		// Cleared so an object without a shape child reports a null image id rather than the
		// previous object's.
		imageId = null;

        String dxaOrig = getAttribute(attrs, "dxaOrig", parser);
        if(dxaOrig != null) {
        	OOXMLIntegerValue iv = new OOXMLIntegerValue();
        	iv.setFromString(dxaOrig);
        	origWidth = iv.getValue();
        }
        else {
        	origWidth = -1;
        }
        
        String dyaOrig = getAttribute(attrs, "dyaOrig", parser);
        if(dyaOrig != null) {
        	OOXMLIntegerValue iv = new OOXMLIntegerValue();
        	iv.setFromString(dyaOrig);
        	origHeight = iv.getValue();
        }
        else {
        	origHeight = -1;
        }
	}
	 
	
}
