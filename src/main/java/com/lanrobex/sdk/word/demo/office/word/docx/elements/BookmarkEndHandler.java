/*
 * Reports a bookmark's end to the document handler when a bookmarkEnd element starts, passing the
 * value of its id attribute.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * The end of the bookmark whose start had this id (bookmarkEnd).
 */
public class BookmarkEndHandler extends ElementHandler {

	/**
	 * Held weakly, so this handler does not keep the document handler alive; startElement
	 * dereferences it without a null check.
	 */
	protected WeakReference<DocumentHandler> document;

	public BookmarkEndHandler(DocumentHandler document) {
		super("bookmarkEnd");
		this.document = new WeakReference<DocumentHandler>(document);
	}

	@Override
	public void startElement(String tagName, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		String id = getAttribute(attrs, "id", parser);
		// Without an id nothing is reported.
		if (id != null) {
			document.get().endBookmark(id);
		}
	}
}
