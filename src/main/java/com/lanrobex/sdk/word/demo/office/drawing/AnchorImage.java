/*
 * Collects the name, size, hidden flag and docPr id of one anchored drawing element and reports
 * them to an AnchorConsumer when the element ends. It is a SequenceElement whose child descriptors
 * route extent to an ExtentHandler, docPr to an AnnotationRefHandler and graphic to a
 * GraphicHandler. Each of those handlers receives this object as its listener, so their callbacks
 * fill the fields. The hidden attribute is read when the element starts, and everything else
 * arrives through the listener methods while the children are parsed.
 */
package com.lanrobex.sdk.word.demo.office.drawing;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ChoiceDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.BreakHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.GraphicHandler;
import com.lanrobex.sdk.word.demo.office.property.BooleanProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AnchorImage extends SequenceElement implements BreakHandler.ShapeListener,
		AnnotationRefHandler.DocPrListener, ExtentHandler.ExtentListener {
	
	public interface AnchorConsumer {
		public void onAnchoredImage(String name, int aWidth, int aHeight, boolean isHidden, int id);
	}
	
	/**
	 * Held only weakly, so the caller must keep its own reference to the consumer while parsing;
	 * once the reference is cleared, get() returns null.
	 */
	protected WeakReference<AnchorConsumer> consumer;
	
	protected boolean hidden;
	protected String name;
	protected int width;
	protected int height;
	protected int docPrId;

	public AnchorImage(AnchorConsumer consumer) {
		super(-1001, "anchor");
		assert consumer != null;
		this.consumer = new WeakReference<AnchorConsumer>(consumer); 
		hidden = false;
		name = null;
		// -1 marks a size that the extent child has not reported yet.
		width = -1;
		height = -1;
		
		// Each of the five wrap variants is registered with no handler object.
		final Map<String, ElementHandler> makeChoice = new HashMap<String, ElementHandler>();
		makeChoice.put("wrapNone", null);
		makeChoice.put("wrapSquare", null);
		makeChoice.put("wrapTight", null);
		makeChoice.put("wrapThrough", null);
		makeChoice.put("wrapTopAndBottom", null);
		
		ChoiceDescriptor r = new ChoiceDescriptor(-1001, makeChoice);
		
		// Only extent, docPr and graphic have a handler attached; the other entries pass null or
		// no handler.
		descriptors = new ChildDescriptor[]{
			new ElementDescriptor("simplePos", null, true),
			new ElementDescriptor("positionH", null, true),
			new ElementDescriptor("positionV", null, true),
			new ElementDescriptor("extent", new ExtentHandler(this), true),
			new ElementDescriptor("effectExtent"),
			r,
			new ElementDescriptor("docPr", new AnnotationRefHandler(this), true),
			new ElementDescriptor("cNvGraphicFramePr"),
			new ElementDescriptor("graphic", new GraphicHandler(this), true),
		};
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name,
			Attributes attributes) throws SAXException {
		super.startChildElement(parser, name, attributes);
	}
	
	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		// Reports once per anchor element end; docPrId stays 0 and name stays null if no docPr
		// child set them.
		consumer.get().onAnchoredImage(name, width, height, hidden, docPrId);
	}

	@Override
	public void setDocPrId(int anId) {
		docPrId = anId;
	}

	@Override
	public void onExtent(int aWidth, int aHeight, OOXMLParser parser) {
		width = aWidth;
		height = aHeight;
	}

	@Override
	public void setName(String aName) {
		name = aName;
	}

	@Override
	public void startElement(String url, Attributes attributes, OOXMLParser parser)
			throws OOXMLException {
		super.startElement(url, attributes, parser);
		
		// The lookup goes through getAttribute with the parser, unlike ExtentHandler's direct
		// lookup; when the attribute is absent, hidden keeps its earlier value, which is false for
		// a new instance.
		final String hiddenStr = getAttribute(attributes, "hidden", parser);
		if (hiddenStr != null) {
			BooleanProperty v = new BooleanProperty();
			v.setFromString(hiddenStr);
			// BooleanProperty parses the text, and its Object result is unboxed into the field.
			hidden = (Boolean) v.getValue();
		}
	}

}
