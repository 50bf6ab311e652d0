package com.lanrobex.sdk.word.demo.office.word.docx.elements;

import com.lanrobex.sdk.word.demo.office.ooxml.ElementHandler;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLException;
import com.lanrobex.sdk.word.demo.office.ooxml.OOXMLParser;
import com.lanrobex.sdk.word.demo.office.util.ColorParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class SymbolHandler extends ElementHandler {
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
        // Both font and char must be present, otherwise no symbol is added.
        if (font == null || ch == null)
            return;
        // char is read as a hexadecimal string. The symbol is skipped if no consumer is available.
        BodyContentListener consumer = this.runConsumerRef != null ? this.runConsumerRef.get() : null;
        if (consumer == null)
            return;
        int char_code = ColorParser.parseHexShortColor(ch);
        consumer.addSymbol(font, char_code);
    }
}
