package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A row's height (trHeight): val in twips and its rule as the binary format keeps it, 0 auto,
 * 1 exact, 2 at least (the default when a height is given).
 */
public class TrHeightHandler extends ElementHandler {
	public interface TrHeightObserver {
		void setHeight(IntProperty height);

		void setHeightRule(IntProperty rule);
	}

	protected WeakReference<TrHeightObserver> observer;

	public TrHeightHandler(TrHeightObserver observer) {
		super("trHeight");
		this.observer = new WeakReference<TrHeightObserver>(observer);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		TrHeightObserver o = observer.get();
		if (o == null) {
			return;
		}
		String val = getAttribute(attributes, "val", parser);
		String rule = getAttribute(attributes, "hRule", parser);
		int code = 2;
		if ("exact".equals(rule)) {
			code = 1;
		} else if ("auto".equals(rule) || val == null) {
			code = 0;
		}
		o.setHeightRule(IntProperty.valueOf(code));
		if (val != null) {
			o.setHeight(SpacingHandler.parse(val));
		}
	}
}
