/*
 * Reads a paragraph's spacing element and reports before, after and line spacing to a weakly held
 * observer. It also holds the integer parser that the indent and row height handlers reuse.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A paragraph's spacing: before and after in twips, and the line spacing with its rule as the
 * binary format keeps them (rule 0 with a multiple in 240ths of a line, 1 at least, 2 exactly,
 * in twips).
 */
public class SpacingHandler extends ElementHandler {
	public interface SpacingObserver {
		void setSpacingBefore(IntProperty value);

		void setSpacingAfter(IntProperty value);

		void setLineRule(IntProperty rule);

		void setLineSpacing(IntProperty value);
	}

	protected WeakReference<SpacingObserver> observer;

	public SpacingHandler(SpacingObserver observer) {
		super("spacing");
		this.observer = new WeakReference<SpacingObserver>(observer);
	}

	/**
	 * Trims surrounding whitespace and parses a decimal int, so " 240 " gives 240. A non-integer
	 * such as "12.5" becomes an OOXMLException wrapping the NumberFormatException. Callers pass
	 * only non-null values.
	 */
	static IntProperty parse(String value) throws OOXMLException {
		try {
			return IntProperty.valueOf(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			throw new OOXMLException(e);
		}
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		SpacingObserver o = observer.get();
		if (o == null) {
			return;
		}
		String before = getAttribute(attributes, "before", parser);
		if (before != null) {
			// Each value is reported as soon as it is parsed. So if after is malformed, before has
			// already been reported.
			o.setSpacingBefore(parse(before));
		}
		String after = getAttribute(attributes, "after", parser);
		if (after != null) {
			o.setSpacingAfter(parse(after));
		}
		String line = getAttribute(attributes, "line", parser);
		// Rule and spacing are reported only together and only when line is present; a lineRule
		// without line is ignored.
		if (line != null) {
			String rule = getAttribute(attributes, "lineRule", parser);
			// Any lineRule other than atLeast or exact, including auto or none, gives 0. For
			// example, line="360" with no rule gives rule 0 and spacing 360, which is one and a
			// half lines of 240.
			int code = 0;
			if ("atLeast".equals(rule)) {
				code = 1;
			} else if ("exact".equals(rule)) {
				code = 2;
			}
			// The rule is reported before the spacing is parsed, so a malformed line still leaves
			// the rule set.
			o.setLineRule(IntProperty.valueOf(code));
			o.setLineSpacing(parse(line));
		}
	}
}
