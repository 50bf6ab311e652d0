/*
 * Reports a header or footer reference's type and relationship id to an observer. The observer is
 * held through a weak reference, so this handler does not keep it alive.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A section's header or footer reference: its type (default, even, first) and the relationship
 * id of the part.
 */
public class HeaderFooterReferenceHandler extends ElementHandler {
	public interface HeaderFooterReferenceObserver {
		void setReference(String type, String relationshipId);
	}

	protected WeakReference<HeaderFooterReferenceObserver> observer;

	public HeaderFooterReferenceHandler(String name, HeaderFooterReferenceObserver observer) {
		super(name);
		this.observer = new WeakReference<HeaderFooterReferenceObserver>(observer);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		// The id is read straight from the attributes under the prefix of the namespace that the
		// parser finds by id -200, while type goes through getAttribute. Either one is passed on
		// as null when it is absent.
		String id = attributes.getValue(parser.findNamespaceById(-200).getPrefix() + "id");
		// Once the observer has been collected, the element is still read but nothing is reported.
		if (observer.get() != null) {
			observer.get().setReference(getAttribute(attributes, "type", parser), id);
		}
	}
}
