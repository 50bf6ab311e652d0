/*
 * Reads the attributes of a bookmarkStart element and records them on the document handler through
 * addLink, requiring an id and a name.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parses a bookmarkStart element.
 */
public class BookmarkStartHandler extends ElementHandler {
	
	/**
	 * Set only when the constructor receives a non-null handler; startElement dereferences it
	 * without a check.
	 */
	protected WeakReference<DocumentHandler> document;

	public BookmarkStartHandler(DocumentHandler document) {
		super("bookmarkStart");
		if (document != null) {
			this.document = new WeakReference<DocumentHandler>(document);
		}
	}
	
	@Override
	public void startElement(String tagName, Attributes attrs,
			OOXMLParser parser) throws OOXMLException {
		super.startElement(tagName, attrs, parser);
		
		String id = getAttribute(attrs, "id", parser);
		String name = getAttribute(attrs, "name", parser);
		
		// Both id and name are required; if either is missing, parsing stops with an exception
		// before anything is recorded.
		if (id == null || name == null) {
			throw new OOXMLException();
		}
		
		// The column bounds are optional and are passed on unchecked, so either may be null.
		String colFirst = getAttribute(attrs, "colFirst", parser);
		String colLast = getAttribute(attrs, "colLast", parser);
		
		document.get().addLink(id, name, colFirst, colLast);
		
	}
	
}
