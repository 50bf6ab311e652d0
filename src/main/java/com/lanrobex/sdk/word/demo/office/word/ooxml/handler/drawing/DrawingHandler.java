/*
 * Handles a drawing element whose only allowed children are anchor and inline. startElement
 * attaches the shared saver to the parser. The matching AnchorImage or InlineImage child reports
 * the image id, offsets and wrap settings through the consumer callbacks, which store them in
 * fields. endElement clears the saver and passes those fields, together with an UnknownData span
 * of the saver's output, to the body content listener. A later child overwrites what an earlier
 * one reported.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.drawing;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.drawing.AnchorImage;
import com.lanrobex.sdk.word.demo.office.drawing.InlineImage;
import com.lanrobex.sdk.word.demo.office.word.props.UnknownData;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.FieldIds;
import com.lanrobex.sdk.word.demo.office.word.docx.elements.BodyContentListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingHandler extends ElementHandler implements AnchorImage.AnchorConsumer, InlineImage.InlineConsumer
{

	/**
	 * Held weakly, so the listener and saver must stay reachable through their owners until
	 * endElement runs.
	 */
	protected WeakReference<BodyContentListener> runConsumerRef;
	protected WeakReference<OOXMLParser.OOXMLSaver> saverRef;

	protected AnchorImage anchorHandler;
	protected InlineImage inlineHandler;
	
	/**
	 * Image details from the most recent anchor or inline callback; they persist between drawings
	 * and are read only in endElement.
	 */
	protected String name;
	protected int offsetX;
	protected int offsetY;
	protected boolean behindText;
	protected int wrapType;
	
	/** 初始化该Handler*/
	public DrawingHandler(BodyContentListener runConsumer, OOXMLParser.OOXMLSaver saver)
	{
		super("drawing");
		runConsumerRef = new WeakReference<BodyContentListener>(runConsumer);
		saverRef = new WeakReference<OOXMLParser.OOXMLSaver>(saver);
		anchorHandler = new AnchorImage(this);
		inlineHandler = new InlineImage(this);
	}
	
	
	
	@Override
	public void onChildEnd(ChildHandler childHandler)
	{
		super.onChildEnd(childHandler);
	}

	
	/** 只接受anchor和inline子元素，其余抛出异常*/
	@Override
	public void startChildElement(OOXMLParser parser, String elementNameRaw, Attributes attributes) throws SAXException
	{
		String elementName = getLocalName(elementNameRaw, parser);
		if(elementName.compareTo("anchor") == 0){
			startChildHandler(anchorHandler, parser, elementNameRaw, attributes);
		} else if(elementName.compareTo("inline") == 0){
			startChildHandler(inlineHandler, parser, elementNameRaw, attributes);
		} else{
			throw new OOXMLException();
		}
	}
	
	
	
	@Override
	public void onAnchoredImage(String imageId, int offsetX, int offsetY, boolean b, int wrapType)
	{
		this.name = imageId;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.behindText = b;
		this.wrapType = wrapType;
	}

	@Override
	public void onInlineImage(String imageId, int offsetX, int offsetY, int wrapType)
	{
		this.name = imageId;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Reset explicitly because these fields outlive one drawing, so an earlier anchored image
		// could otherwise leave behindText true.
		this.behindText = false;
		this.wrapType = wrapType;
	}

	
	
	
	
	
	
	
	@Override
	protected void endElement(OOXMLParser parser) throws OOXMLException
	{
		super.endElement(parser);
		parser.clearSaver();
		
		
		//传递绘制信息
		try
		{
			// The span passed on runs from the saver's byte position to its current position; for
			// example 120 and 350 give an UnknownData at offset 120 with length 230.
			int end = saverRef.get().getCurrentPosition();
			int start = (int)saverRef.get().getBytePosition();
			int length = end - start;
			
			//封装成未知数据
			UnknownData run = new UnknownData(FieldIds.firstId, start, length);
			runConsumerRef.get().addDrawing(name, offsetX, offsetY, behindText, wrapType, run);
			
			return;
		} catch (IOException e)
		{
			throw new OOXMLException(e);
		}
	}



	@Override
	public void startElement(String childNamespace, Attributes attributes,
			OOXMLParser parser) throws OOXMLException {
		super.startElement(childNamespace, attributes, parser);
		
		OOXMLParser.OOXMLSaver saver = saverRef.get();
		try
		{
			// Together with clearSaver in endElement, this limits the saver to the span of this
			// element; an IOException from setSaver is rethrown wrapped in an OOXMLException.
			parser.setSaver(saver);
		} catch (IOException e)
		{
			throw new OOXMLException(e);
		}
		
		
	}
	
}
