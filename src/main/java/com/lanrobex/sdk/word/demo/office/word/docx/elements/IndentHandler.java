/*
 * Reads a paragraph's ind element and reports each indent that is present to a weakly held
 * observer. An attribute that is absent leaves the observer's matching value untouched.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A paragraph's indents in twips: left (or start), right (or end), and the first line or the
 * hanging indent.
 */
public class IndentHandler extends ElementHandler {
	public interface IndentObserver {
		void setIndentLeft(IntProperty value);

		void setIndentRight(IntProperty value);

		void setIndentFirstLine(IntProperty value);

		/** A hanging indent, given as the negative first line indent. */
		void setIndentHanging(IntProperty value);
	}

	protected WeakReference<IndentObserver> observer;

	public IndentHandler(IndentObserver observer) {
		super("ind");
		this.observer = new WeakReference<IndentObserver>(observer);
	}

	/**
	 * Tries the first attribute name and falls back to the second. So left wins over start, and
	 * right wins over end, when both are given.
	 */
	protected String get(Attributes attributes, String name, String other, OOXMLParser parser) {
		String value = getAttribute(attributes, name, parser);
		return value != null ? value : getAttribute(attributes, other, parser);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		IndentObserver o = observer.get();
		// Returning before any parsing means that, once the observer is gone, a malformed value
		// raises no error.
		if (o == null) {
			return;
		}
		String left = get(attributes, "left", "start", parser);
		if (left != null) {
			// SpacingHandler.parse throws OOXMLException for a value that is not an integer.
			// Values reported before the failing one stay reported.
			o.setIndentLeft(SpacingHandler.parse(left));
		}
		String right = get(attributes, "right", "end", parser);
		if (right != null) {
			o.setIndentRight(SpacingHandler.parse(right));
		}
		String hanging = getAttribute(attributes, "hanging", parser);
		String firstLine = getAttribute(attributes, "firstLine", parser);
		// Hanging takes precedence: with hanging="360" and firstLine="720", only
		// setIndentHanging(-360) is called and firstLine is dropped.
		if (hanging != null) {
			o.setIndentHanging(IntProperty.valueOf(-SpacingHandler.parse(hanging).getValue()));
		} else if (firstLine != null) {
			o.setIndentFirstLine(SpacingHandler.parse(firstLine));
		}
	}
}
