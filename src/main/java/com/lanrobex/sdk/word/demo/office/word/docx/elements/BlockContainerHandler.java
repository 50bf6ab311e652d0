/*
 * Routes each child element of a block container to a handler: the map's handlers are built once
 * and reused for every occurrence, bookmark marks get a new handler each time, and other children
 * are skipped.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ChildHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An element holding block content: paragraphs, tables, content controls and bookmarks. Children
 * are looked up by local name; any other child is skipped.
 */
public class BlockContainerHandler extends ElementHandler {
	protected WeakReference<DocumentHandler> document;
	protected HashMap<String, ChildHandler> childHandlers = new HashMap<String, ChildHandler>();

	public BlockContainerHandler(String name, DocumentHandler document) {
		super(name);
		this.document = new WeakReference<DocumentHandler>(document);
		// Runs from the constructor, so an override in a subclass runs before that subclass's own
		// field initializers.
		initChildren();
	}

	protected void initChildren() {
		// The reference was set just before this call, and the constructor's document argument
		// still holds the object here.
		DocumentHandler doc = document.get();
		childHandlers.put("p", new ParagraphHandler(doc));
		childHandlers.put("tbl", new TableHandler(doc));
		childHandlers.put("sdt", new SdtHandler(doc));
		childHandlers.put("customXml", new SdtContentHandler(doc));
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException {
		String localName = getLocalName(name, parser);
		ChildHandler handler = childHandlers.get(localName);
		// Bookmark marks are new handlers for each occurrence, bound to the document.
		if (handler == null && localName.compareTo("bookmarkStart") == 0) {
			handler = new BookmarkStartHandler(document.get());
		} else if (handler == null && localName.compareTo("bookmarkEnd") == 0) {
			handler = new BookmarkEndHandler(document.get());
		}
		if (handler == null) {
			parser.installSkipHandler();
		} else {
			// The handler is given this element's name and attributes before the parser is given
			// the handler.
			handler.beginElement(name, attributes, parser);
			parser.pushHandler(handler);
		}
	}
}
