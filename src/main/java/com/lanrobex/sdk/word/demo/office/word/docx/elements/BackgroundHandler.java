package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;

/**
 * The document's background (background). Pages are drawn on white, so the element and its VML
 * fill are read past.
 */
public class BackgroundHandler extends ElementHandler {
	public BackgroundHandler(DocxDocument document) {
		super("background");
	}
}
