/*
 * Parses the body element as a block container and adds a handler for its sectPr child. When the
 * section properties in that child have been parsed, they are handed to the document handler held
 * by the superclass through addDrawing.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.SectionDefaults;
import com.lanrobex.sdk.word.demo.office.word.ooxml.handler.DocumentHandler;

import org.xml.sax.Attributes;

public class BodyHandler extends BlockContainerHandler implements
		SectPrHandler.SectPrObserver {
		
	public BodyHandler(DocumentHandler document) {
		super("body", document);
	}

	@Override
	protected void initChildren() {
		super.initChildren();
		// Registered after super.initChildren() so the sectPr entry is added to the child handlers
		// the superclass has already set up, and this object is passed in to receive the parsed
		// section properties.
		childHandlers.put("sectPr", new SectPrHandler(document.get(), this));
	}

	@Override
	public void sectionPropertiesParsed(OOXMLParser parser,
			SectionDefaults sectionDefaults) throws OOXMLException {
		document.get().addDrawing(sectionDefaults);
	}
	
	@Override
	public void startElement(String tagName, Attributes attrs, OOXMLParser parser) throws OOXMLException {
		super.startElement(tagName, attrs, parser);
	}
}
