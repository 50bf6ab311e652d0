/*
 * Turns each fldChar into one call on the DocumentHandler: begin starts a field, separate marks
 * where its instruction ends and its result begins, and end closes it. The calls arrive in
 * document order, so the DocumentHandler sees the field as it was written.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A complex field's begin, separate or end character (fldChar).
 */
public class FieldCharHandler extends ElementHandler
{
	protected WeakReference<DocumentHandler> documentRef;

	public FieldCharHandler(DocumentHandler document)
	{
		super("fldChar");
		documentRef = new WeakReference<DocumentHandler>(document);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException
	{
		String type = getAttribute(attributes, "fldCharType", parser);
		if ("begin".equals(type))
		{
			documentRef.get().startField();
		}
		else if ("separate".equals(type))
		{
			documentRef.get().separateField();
		}
		else if ("end".equals(type))
		{
			// Any other fldCharType, or none at all, is ignored.
			documentRef.get().endField();
		}
	}
}
