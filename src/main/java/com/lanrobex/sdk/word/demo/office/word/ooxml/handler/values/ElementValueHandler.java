package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.values;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

/**
 * An element handler that remembers its tag name, so that a subclass can check the element it is
 * given.
 */
public class ElementValueHandler extends ElementHandler {
	protected String tagName;

	public ElementValueHandler(String tagName) {
		super(tagName);
		this.tagName = tagName;
	}

	public String getTagName() {
		return tagName;
	}

	protected boolean matchesTag(String name, String tag, OOXMLParser parser) {
		return getLocalName(name, parser).compareTo(tag) == 0;
	}
}
