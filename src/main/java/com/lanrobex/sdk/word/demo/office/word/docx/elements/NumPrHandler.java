/*
 * Collects the ilvl and numId children of a numPr element into two fields and reports them
 * together when the element closes. Each child is parsed by an IntegerValueHandler whose listener
 * writes the value into this handler's level or numId. startElement zeroes both first, and
 * endElement passes the pair to the NumPrConsumer.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildDescriptor;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.ooxml.SequenceElement;
import com.lanrobex.sdk.word.demo.office.property.OOXMLIntegerValue;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.GenericHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.IntegerValueHandler;
import com.lanrobex.sdk.word.demo.office.word.loader.docx.values.IntegerValueHandler.IntegerValueListener;
import com.lanrobex.sdk.word.demo.office.drawing.shape.ElementDescriptor;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Reads the numPr element with the list level (ilvl)
 * and the numbering id (numId).
 */
public class NumPrHandler extends SequenceElement {

	protected WeakReference<NumPrConsumer> observerRef;
	
	/**
	 * Per-element state, reset in startElement so values never carry over from a previous numPr.
	 */
	protected int level;
	protected int numId;

	public NumPrHandler(NumPrConsumer observer) {
		super("numPr");
		if(observer != null) {
			observerRef = new WeakReference<NumPrConsumer>(observer);
		}

		ChildDescriptor[] d = new ChildDescriptor[2];

        d[0] = new ElementDescriptor("ilvl",
                new IntegerValueHandler("ilvl",
                new IlvlHandler(this)));
        
        d[1] = new ElementDescriptor("numId",
                new IntegerValueHandler("numId",
                new NumIdHandler(this)));
        
        descriptors = d;
	}

	@Override
	public void endElement(OOXMLParser parser) {
		// A consumer that has been garbage-collected receives nothing.
		if(observerRef.get() == null) {
			return;
		}
		// A child that never appeared leaves its field at 0: a numPr with only numId 5 reports (0,
		// 5), one with ilvl 2 and numId 5 reports (2, 5).
		observerRef.get().setNumPr(level, numId);
	}
	
	@Override
	public void startElement(String uri, Attributes attrs,
			OOXMLParser parser) throws OOXMLException {
		super.startElement(uri, attrs, parser);
		level = 0;
		numId = 0;
	}

	public interface NumPrConsumer {
		public void setNumPr(int level, int numId);
	}
	
	static class NumIdHandler extends GenericHandler<NumPrHandler> implements IntegerValueListener {
		public NumIdHandler(NumPrHandler parent) {
			super(parent);
		}
		public void onIntegerValue(OOXMLIntegerValue iv)
				throws OOXMLException {
			parentRef.get().numId = iv.getValue();
		}
	}
	static class IlvlHandler extends GenericHandler<NumPrHandler> implements IntegerValueListener {
		public IlvlHandler(NumPrHandler parent) {
			super(parent);
		}
		public void onIntegerValue(OOXMLIntegerValue iv)
				throws OOXMLException {
			parentRef.get().level = iv.getValue();
		}
	}

}
