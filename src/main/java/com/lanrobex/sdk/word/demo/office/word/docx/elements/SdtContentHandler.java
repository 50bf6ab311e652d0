package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The content of a block-level content control: block content read as if it stood in the
 * enclosing container. customXml wrappers are read the same way. A nested control gets its
 * handler when it starts, since each control's handler holds a content handler of its own.
 */
public class SdtContentHandler extends BlockContainerHandler {

	public SdtContentHandler(DocumentHandler document) {
		super("sdtContent", document);
	}

	@Override
	protected void initChildren() {
		DocumentHandler doc = document.get();
		childHandlers.put("p", new ParagraphHandler(doc));
		childHandlers.put("tbl", new TableHandler(doc));
		childHandlers.put("customXml", this);
	}

	@Override
	public void startChildElement(OOXMLParser parser, String name, Attributes attributes) throws SAXException {
		if (getLocalName(name, parser).compareTo("sdt") == 0) {
			startChildHandler(new SdtHandler(document.get()), parser, name, attributes);
		} else {
			super.startChildElement(parser, name, attributes);
		}
	}
}
