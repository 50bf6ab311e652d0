package com.lanrobex.sdk.word.demo.office.word.loader.docx.values;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import org.xml.sax.Attributes;

/**
 * An element whose value is its val attribute, e.g. &lt;w:sz w:val="24"/&gt;. The value, null when
 * the attribute is absent, is handed to consumeValue.
 */
public abstract class ValueHandler extends ElementHandler {

	public ValueHandler(String name) {
		super(name);
	}

	protected abstract void consumeValue(String value) throws OOXMLException;

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		super.startElement(name, attributes, parser);
		consumeValue(getAttribute(attributes, "val", parser));
	}
}
