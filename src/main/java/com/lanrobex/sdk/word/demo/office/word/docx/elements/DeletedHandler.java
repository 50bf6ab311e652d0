/*
 * Turns a del element into a call on its listener with the revision id, parsed by
 * SpacingHandler.parse, or IntProperty.ZERO when the element has no id.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A revision mark that deletes a row (del): reported with the revision's id.
 */
public class DeletedHandler extends ElementHandler {
	public interface DeletedListener {
		void setDeleted(IntProperty id);
	}

	/**
	 * Weak, so the listener may be gone; in that case the element is read and nothing is reported.
	 */
	protected WeakReference<DeletedListener> listener;

	public DeletedHandler(DeletedListener listener) {
		super("del");
		this.listener = new WeakReference<DeletedListener>(listener);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		String id = getAttribute(attributes, "id", parser);
		if (listener.get() != null) {
			// A missing id still reports the deletion, with zero as its id.
			listener.get().setDeleted(id == null ? IntProperty.ZERO : SpacingHandler.parse(id));
		}
	}
}
