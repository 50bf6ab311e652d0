/*
 * Reads the six attributes of a sig element into four Unicode-subset ints and two code-page ints.
 * It hands them, wrapped in one FontSignatureData, to a listener held through a weak reference.
 * The listener is fixed at construction, and each start tag produces at most one callback.
 */
package com.lanrobex.sdk.word.demo.office.word.ooxml.handler.font;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.word.props.FontSignatureProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * A font's signature (sig): the Unicode subset bits usb0 to usb3 and the code page bits csb0 and
 * csb1, each given as eight hex digits.
 */
public class FontSignatureHandler extends ElementHandler {
	public interface FontSignatureListener {
		void setFontSignature(FontSignatureProperty.FontSignatureData signature);
	}

	protected WeakReference<FontSignatureListener> listener;

	public FontSignatureHandler(FontSignatureListener listener) {
		super("sig");
		this.listener = new WeakReference<FontSignatureListener>(listener);
	}

	/**
	 * Parsing through long lets eight-digit values above 7FFFFFFF fit: "80000001" gives
	 * 2147483649, which the cast turns into -2147483647. A missing attribute yields 0, and non-hex
	 * text becomes an OOXMLException.
	 */
	protected int hex(Attributes attributes, String name, OOXMLParser parser) throws OOXMLException {
		String value = getAttribute(attributes, name, parser);
		if (value == null) {
			return 0;
		}
		try {
			return (int) Long.parseLong(value, 16);
		} catch (NumberFormatException e) {
			throw new OOXMLException(e);
		}
	}

	@Override
	public void startElement(String name, Attributes attributes, OOXMLParser parser) throws OOXMLException {
		int[] usb = new int[4];
		for (int i = 0; i < 4; i++) {
			usb[i] = hex(attributes, "usb" + i, parser);
		}
		int[] csb = { hex(attributes, "csb0", parser), hex(attributes, "csb1", parser) };
		// If the listener has already been collected, the parsed signature is dropped without
		// notice.
		if (listener.get() != null) {
			listener.get().setFontSignature(new FontSignatureProperty.FontSignatureData(usb, csb));
		}
	}
}
