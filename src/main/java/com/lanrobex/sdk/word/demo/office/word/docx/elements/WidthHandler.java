package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.WidthValue;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A width element (tcW, tblW, tblInd, tblCellSpacing, a side of tblCellMar or tcMar): w and type
 * become a WidthValue, reported with the element's local name. Types: dxa in twips, pct in
 * fiftieths of a percent ("50%" reads as 2500), auto, and nil.
 */
public class WidthHandler extends ElementHandler {
	public interface WidthObserver {
		void setWidth(WidthValue value, String name);
	}

	protected WeakReference<WidthObserver> observer;

	public WidthHandler(WidthObserver observer) {
		this(observer, null);
	}

	public WidthHandler(WidthObserver observer, String name) {
		super(name);
		this.observer = new WeakReference<WidthObserver>(observer);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		String type = getAttribute(attributes, "type", parser);
		String w = getAttribute(attributes, "w", parser);
		int value = 0;
		if (w != null) {
			try {
				if (w.endsWith("%")) {
					value = (int) (Double.parseDouble(w.substring(0, w.length() - 1)) * 50);
				} else {
					value = (int) Double.parseDouble(w);
				}
			} catch (NumberFormatException e) {
				throw new OOXMLException(e);
			}
		}
		WidthValue width;
		if (type == null || type.equals("dxa")) {
			width = new WidthValue(WidthValue.TWIPS_TYPE, value);
		} else if (type.equals("pct")) {
			width = new WidthValue(WidthValue.PROMILS_TYPE, value);
		} else if (type.equals("auto")) {
			width = WidthValue.AUTO;
		} else {
			width = WidthValue.NIL;
		}
		WidthObserver o = observer.get();
		if (o != null) {
			o.setWidth(width, getLocalName(name, parser));
		}
	}
}
