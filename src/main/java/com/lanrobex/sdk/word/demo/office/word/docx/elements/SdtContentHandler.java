package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocxDocument;

/**
 * The content of a block-level content control: block content read as if it stood in the
 * enclosing container. customXml wrappers are read the same way.
 */
public class SdtContentHandler extends BlockContainerHandler {

	public SdtContentHandler(DocxDocument document) {
		super("sdtContent", document);
	}

	@Override
	protected void initChildren() {
		DocxDocument doc = document.get();
		childHandlers.put("p", new ParagraphHandler(doc));
		childHandlers.put("tbl", new TableHandler(doc));
		childHandlers.put("sdt", new SdtHandler(doc));
		childHandlers.put("customXml", this);
	}
}
