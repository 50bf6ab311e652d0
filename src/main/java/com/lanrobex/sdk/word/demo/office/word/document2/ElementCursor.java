package com.lanrobex.sdk.word.demo.office.word.document2;

import java.io.Serializable;
import java.util.ListIterator;

/**
 * Walks the range elements (ElementProperties) that cover one text position.
 */
public interface ElementCursor extends ListIterator {
	void addElement(Serializable element);

	void setElement(Serializable element);

	Serializable nextElement();

	Serializable previousElement();
}
