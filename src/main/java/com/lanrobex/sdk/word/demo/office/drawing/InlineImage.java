/*
 * Collects the name, size and docPr id of one inline drawing element and reports them to an
 * InlineConsumer when the element ends. The extent, docPr and graphic children are routed to
 * handlers that call back into this object. startElement clears the size and name first, so each
 * element starts from -1/-1/null until its children report.
 */
package com.lanrobex.sdk.word.demo.office.drawing;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.BreakHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.drawing.shape.GraphicHandler;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class InlineImage extends SequenceElement implements BreakHandler.ShapeListener,
		AnnotationRefHandler.DocPrListener, ExtentHandler.ExtentListener {
	
	public interface InlineConsumer {
		public void onInlineImage(String name, int aWidth, int aHeight, int anId);
	}
	
	/**
	 * Held weakly and left null when no consumer is given; endElement calls through it, so a
	 * consumer has to be supplied and kept reachable by the caller.
	 */
	protected WeakReference<InlineConsumer> consumer;
	
	protected String name;
	protected int width;
	protected int height;
	protected int docPrId;
	
	public InlineImage(InlineConsumer consumer) {
		super(-1001, "inline");
		if (consumer != null) this.consumer = new WeakReference<InlineConsumer>(consumer); 
		
		descriptors = new ChildDescriptor[]{
			new ElementDescriptor("extent", new ExtentHandler(this), true),
			new ElementDescriptor("effectExtent"),
			new ElementDescriptor("docPr", new AnnotationRefHandler(this), true),
			new ElementDescriptor("cNvGraphicFramePr"),
			new ChildDescriptor(-1000, "graphic", new GraphicHandler(this)),
		};
	}

	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException {
		consumer.get().onInlineImage(name, width, height, docPrId);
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
		// Reset at each start so that values from an earlier inline element handled by this object
		// do not carry over; docPrId is not reset here.
		width = -1;
		height = -1;
		name = null;
	}
}
