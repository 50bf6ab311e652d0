/*
 * Reads a table's tblLayout element and reports its layout as a numeric code to a weakly held
 * observer.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A table's layout (tblLayout): 1 for fixed, 0 for autofit.
 */
public class TblLayoutHandler extends ElementHandler {
	public interface TblLayoutObserver {
		void setLayout(IntProperty layout);
	}

	protected WeakReference<TblLayoutObserver> observer;

	public TblLayoutHandler(TblLayoutObserver observer) {
		super("tblLayout");
		this.observer = new WeakReference<TblLayoutObserver>(observer);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		String type = getAttribute(attributes, "type", parser);
		if (observer.get() != null) {
			// Only type="fixed" gives 1. Autofit, any other value and a missing type all give 0,
			// so a code is reported even without a type attribute.
			observer.get().setLayout(IntProperty.valueOf("fixed".equals(type) ? 1 : 0));
		}
	}
}
