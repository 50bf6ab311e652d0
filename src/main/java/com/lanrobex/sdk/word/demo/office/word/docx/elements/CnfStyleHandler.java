package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * The table style's conditional formats that apply to a row or cell (cnfStyle): its val is a
 * string of twelve 0/1 flags (firstRow, lastRow, firstColumn, lastColumn, the four bands, the
 * four corners), read here as a bit mask with the first flag as bit 0.
 */
public class CnfStyleHandler extends ElementHandler {
	public interface CnfStyleListener {
		void setCnfStyle(int value);
	}

	protected WeakReference<CnfStyleListener> listener;

	public CnfStyleHandler(CnfStyleListener listener) {
		super("cnfStyle");
		this.listener = new WeakReference<CnfStyleListener>(listener);
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		String val = getAttribute(attributes, "val", parser);
		if (val == null || listener.get() == null) {
			return;
		}
		int mask = 0;
		for (int i = 0; i < val.length(); i++) {
			char c = val.charAt(i);
			if (c == '1') {
				mask |= 1 << i;
			} else if (c != '0') {
				throw new OOXMLException();
			}
		}
		listener.get().setCnfStyle(mask);
	}
}
