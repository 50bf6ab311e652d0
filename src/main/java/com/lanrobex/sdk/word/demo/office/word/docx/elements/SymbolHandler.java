/*
 * Handles a sym element by reading its font and char attributes and passing the font, together
 * with an int character code, to the BodyContentListener.
 */
package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.util.ColorParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class SymbolHandler extends ElementHandler {
    /**
     * Held weakly, so the listener must stay reachable elsewhere.
     */
    protected WeakReference<BodyContentListener> runConsumerRef;

    public SymbolHandler(BodyContentListener run_consumer) {
        super("sym");
        if (run_consumer != null)
            this.runConsumerRef = new WeakReference<>(run_consumer);
    }

    @Override
    public void beginElement(String el_name, Attributes attrs, OOXMLParser parser) throws OOXMLException {
        super.beginElement(el_name, attrs, parser);
        String font = null;
        String ch = null;
        font = getAttribute(attrs, "font", parser);
        ch = getAttribute(attrs, "char", parser);
        // Both attributes are required; if either is missing, no symbol is added.
        if (font == null || ch == null)
            return;
        // The char text is turned into an int by ColorParser.parseHexShortColor before it reaches
        // addSymbol.
        int char_code = ColorParser.parseHexShortColor(ch);
        this.runConsumerRef.get().addSymbol(font, char_code);
    }
}
