/*
 * Forwards the text of an instrText element to the DocumentHandler, which gathers it as the
 * current field's instruction.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import java.lang.ref.WeakReference;

/**
 * A piece of a complex field's instruction (instrText).
 */
public class InstrTextHandler extends ElementHandler
{
	protected WeakReference<DocumentHandler> documentRef;

	public InstrTextHandler(DocumentHandler document)
	{
		super("instrText");
		documentRef = new WeakReference<DocumentHandler>(document);
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than set.
		documentRef.get().appendFieldInstruction(new String(ch, start, length));
	}
}
